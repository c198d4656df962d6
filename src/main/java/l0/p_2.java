package l0;

import android.view.View;

/**
 * Receives the window insets dispatched to a view and returns the insets to pass on.
 */
public interface p_2 {
    p1 g(View v, p1 insets);
}
