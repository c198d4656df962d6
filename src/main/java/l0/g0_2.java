package l0;

import android.view.View;

import viewcompat.InsetsListener;
import viewcompat.InsetsSnapshot;

/**
 * Sets a view's window insets listener; the listener's result is what the view passes on.
 */
public final class g0_2 {
    public static void u(View view, p_2 listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null
                : (v, insets) -> listener.g(v, new p1(insets)).insets);
    }

    public static void u(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null
                : (v, insets) -> listener.onApplyInsets(v, new InsetsSnapshot(insets)).insets);
    }
}
