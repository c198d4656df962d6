package viewcompat;

import android.view.View;

/**
 * Receives the window insets dispatched to a view and returns the insets to pass on.
 */
public interface ApplyInsetsListener {
    WindowInsetsSnapshot onApplyInsets(View v, WindowInsetsSnapshot insets);
}
