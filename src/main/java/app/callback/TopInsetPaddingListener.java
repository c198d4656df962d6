/*
 * Sets a view's padding to the padding captured at construction plus the top inset of type 1. It
 * recomputes from those fixed values on every insets pass.
 */
package app.callback;

import android.view.View;

import viewcompat.WindowInsetsSnapshot;
import viewcompat.ApplyInsetsListener;

public final class TopInsetPaddingListener implements ApplyInsetsListener {
    /**
     * Because padding comes from these stored values and not from the view's current padding,
     * repeated passes never add the inset twice. For example, a base of 16 with an inset of 24
     * always gives 40.
     */
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public TopInsetPaddingListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    // Adds the top inset of inset type 1 to the original top padding
    @Override
    public WindowInsetsSnapshot onApplyInsets(View v, WindowInsetsSnapshot insets) {
        int topInset = insets.impl.getInsets(1).top;
        v.setPadding(paddingLeft,
                paddingTop + topInset,
                paddingRight,
                paddingBottom);
        // The insets are returned as received.
        return insets;
    }
}
