package viewcompat;

import android.view.View;

/**
 * Sets a view's window insets listener; the listener's result is what the view passes on.
 */
public final class InsetsListenerSetter {
    public static void setListener(View view, ApplyInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null
                : (v, insets) -> listener.onApplyInsets(v, new WindowInsetsSnapshot(insets)).insets);
    }

    public static void setListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null
                : (v, insets) -> listener.onApplyInsets(v, new WindowInsetsSnapshot(insets)).insets);
    }
}
