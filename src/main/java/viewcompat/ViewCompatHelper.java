package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

import l0.g0_2;
import l0.p_2;

public final class ViewCompatHelper {
    /** The insets listener set on each view through this helper. */
    public static final WeakHashMap tags = new WeakHashMap();

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setWindowInsetsListener(View view, p_2 listener) {
        tags.put(view, listener);
        g0_2.u(view, listener);
    }
}
