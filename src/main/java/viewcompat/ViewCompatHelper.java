package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompatHelper {
    /** The insets listener set on each view through this helper. */
    public static final WeakHashMap tags = new WeakHashMap();

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setWindowInsetsListener(View view, ApplyInsetsListener listener) {
        tags.put(view, listener);
        InsetsListenerSetter.setListener(view, listener);
    }
}
