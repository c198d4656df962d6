package viewcompat;

import android.view.View;

import l0.g0_2;
import l0.p_2;

/**
 * Sets the listener a view hands its window insets to.
 */
public final class InsetsListeners {
    public static void setListener(View view, p_2 listener) {
        g0_2.u(view, listener);
    }
}
