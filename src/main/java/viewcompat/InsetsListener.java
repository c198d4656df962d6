package viewcompat;

import android.view.View;

/**
 * Receives the window insets applied to a view and returns the insets to pass on.
 */
public interface InsetsListener {
    WindowInsetsSnapshot onApplyInsets(View view, WindowInsetsSnapshot insets);
}
