/*
 * Fits the media screen to system insets. The content view gets the side and bottom insets added
 * to its base padding, while the top inset goes to the action bar, which gains it as top padding
 * and as extra height. Base values are stored at construction, so repeated inset passes set the
 * same result instead of adding up.
 */
package app.callback;

import android.view.View;
import android.view.ViewGroup;

import com.teltaro.icamera.MediaActivity;

import graphics.EdgeInsets;

import viewcompat.InsetsListener;
import viewcompat.WindowInsetsSnapshot;

public final class MediaInsetsListener implements InsetsListener {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final View actionBarView;
    public final int baseActionBarHeight;
    public final int baseActionBarTop;
    public MediaInsetsListener(final int left, final int top, final int right, final int bottom,
                               final View actionBarView, final int baseActionBarTop, final int baseActionBarHeight) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.actionBarView = actionBarView;
        this.baseActionBarTop = baseActionBarTop;
        this.baseActionBarHeight = baseActionBarHeight;
    }
    @Override
    public final WindowInsetsSnapshot onApplyInsets(final View view, final WindowInsetsSnapshot insets) {
        final int initFlag = MediaActivity.initFlag;
        final EdgeInsets edges = insets.impl.getInsets(135);
        view.setPadding(this.left + edges.left, this.top, this.right + edges.right, this.bottom + edges.bottom);
        // For example, base top 0, base height 56 and a 24 px top inset give the bar top padding
        // 24 and height 80.
        actionBarView.setPadding(actionBarView.getPaddingLeft(), this.baseActionBarTop + edges.top,
                         actionBarView.getPaddingRight(), actionBarView.getPaddingBottom());
        final ViewGroup.LayoutParams layoutParams = actionBarView.getLayoutParams();
        layoutParams.height = this.baseActionBarHeight + edges.top;
        actionBarView.setLayoutParams(layoutParams);
        return insets;
    }
}
