package viewcompat;

import android.view.View;

/**
 * Asks for a view's window insets to be dispatched again.
 */
public final class ViewInsets {
    public static void requestInsets(View view) {
        view.requestApplyInsets();
    }
}
