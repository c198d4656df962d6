/*
 * Pads the video player's root, top bar and control bar for the system bars. The left and right
 * insets go to the root, the top inset to topLayout and the bottom inset to controllerLayout, and
 * each bar's height grows over its base height by the same amount.
 */
package app.callback;

import android.view.View;
import android.view.ViewGroup;

import com.teltaro.icamera.VideoPlayerActivity;

import viewcompat.WindowInsetsSnapshot;
import graphics.EdgeInsets;
import viewcompat.ApplyInsetsListener;

public final class VideoPlayerInsetsListener implements ApplyInsetsListener {

    public final VideoPlayerActivity activity;
    public final int topBarHeight, bottomBarHeight;

    public VideoPlayerInsetsListener(VideoPlayerActivity activity, int topBarHeight, int bottomBarHeight){
        this.activity = activity;
        this.topBarHeight  = topBarHeight;
        this.bottomBarHeight = bottomBarHeight;
    }

    @Override
    public final WindowInsetsSnapshot onApplyInsets(View v, WindowInsetsSnapshot windowInsets) {
        // Insets are read ignoring visibility, so the layout keeps room for the bars even while
        // they are hidden.
        EdgeInsets bars = windowInsets.impl.getInsetsIgnoringVisibility(135);
        v.setPadding(bars.left, 0, bars.right, 0);
        View topLayout = activity.topLayout;
        int newTop = bars.top;
        topLayout.setPadding(0, newTop, 0, 0);
        topLayout = activity.topLayout;
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        int newHeight = this.topBarHeight + newTop;
        // For example, topBarHeight 120 with a 63 px top inset gives 183; an unchanged height
        // skips setLayoutParams and the layout request it causes.
        if (params.height != newHeight) {
            params.height = newHeight;
            topLayout.setLayoutParams(params);
        }

        View controllerLayout = activity.controllerLayout;
        int newBottom = bars.bottom;
        controllerLayout.setPadding(0, 0, 0, newBottom);
        controllerLayout = activity.controllerLayout;
        params = controllerLayout.getLayoutParams();
        newHeight = this.bottomBarHeight + newBottom;
        if (params.height != newHeight) {
            params.height = newHeight;
            controllerLayout.setLayoutParams(params);
        }

        return windowInsets;
    }
}
