/*
 * Records each view's insets listener in ViewRegistry and hooks it to the platform's insets
 * callback, wrapping each WindowInsets in a snapshot.
 */
package insets;

import android.view.View;

import viewcompat.InsetsListener;
import viewcompat.WindowInsetsSnapshot;

public final class WindowInsetsHelper {

    /**
     * Routes the view's window insets through the listener; null removes it.
     */
    public static void setListener(View view, InsetsListener listener) {
        // Storing null as well keeps the registry in step when the listener is removed.
        ViewRegistry.views.put(view, listener);
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener(
                (v, insets) -> listener.onApplyInsets(v, new WindowInsetsSnapshot(insets)).insets);
    }
}
