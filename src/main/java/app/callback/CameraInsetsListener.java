/*
 * Applies window insets to a screen with a top and a bottom bar. The root view gets the left and
 * right insets added to its base padding, the top view grows by the top inset and the bottom view
 * by the bottom inset, in padding and in height. Every value is recomputed from the base numbers
 * fixed at construction, so repeated dispatches do not add insets on top of earlier results.
 */
package app.callback;

import android.view.View;
import android.view.ViewGroup;

import viewcompat.WindowInsetsSnapshot;
import graphics.EdgeInsets;
import viewcompat.ApplyInsetsListener;

public final class CameraInsetsListener implements ApplyInsetsListener {

    public final View topView , bottomView;
    public final int baseLeft, baseTop, baseRight, baseBottom;
    public final int topViewLeft, topViewTop, topViewRight, topViewBottom, topViewBaseHeight;
    public final int bottomViewLeft, bottomViewTop, bottomViewRight, bottomViewBaseBottom, bottomViewBaseHeight;

    /**
     * Each view takes left, top, right and bottom padding and then a base height.
     */
    public CameraInsetsListener(int baseLeft, int baseTop, int baseRight, int baseBottom, View topView, int topViewLeft, int topViewTop, int topViewRight, int topViewBottom, int topViewBaseHeight, View bottomView, int bottomViewLeft, int bottomViewTop, int bottomViewRight, int bottomViewBaseBottom, int bottomViewBaseHeight){
        this.baseLeft  = baseLeft;
        this.baseTop   = baseTop;
        this.baseRight = baseRight;
        this.baseBottom= baseBottom;
        this.topView   = topView;
        this.topViewLeft = topViewLeft;
        this.topViewTop  =  topViewTop;
        this.topViewRight =  topViewRight;
        this.topViewBottom= topViewBottom;
        this.topViewBaseHeight = topViewBaseHeight;
        this.bottomView= bottomView;
        this.bottomViewLeft = bottomViewLeft;
        this.bottomViewTop  =  bottomViewTop;
        this.bottomViewRight=  bottomViewRight;
        this.bottomViewBaseBottom =  bottomViewBaseBottom;
        this.bottomViewBaseHeight = bottomViewBaseHeight;
    }

    @Override
    public final WindowInsetsSnapshot onApplyInsets(View v, WindowInsetsSnapshot windowInsets) {
        // The mask 135 is passed as given, and these insets are read with visibility taken into
        // account, unlike the video player's listener, which uses getInsetsIgnoringVisibility.
        EdgeInsets bars = windowInsets.impl.getInsets(135);
        // The root keeps its base top and bottom padding; those insets go to the two bars instead.
        v.setPadding(this.baseLeft + bars.left, this.baseTop, this.baseRight + bars.right, this.baseBottom);
        int top = bars.top;
        int newTop = top + this.topViewTop;
        topView.setPadding(this.topViewLeft, newTop, this.topViewRight, this.topViewBottom);
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        int newHeight = top + this.topViewBaseHeight;
        // Layout params are only reassigned when the height changes, which avoids a layout request
        // on every dispatch; for example a 24 px top inset with base height 56 gives 80.
        if (params.height != newHeight) {
            params.height = newHeight;
            topView.setLayoutParams(params);
        }

        int bottom = bars.bottom;
        bottomView.setPadding(this.bottomViewLeft, this.bottomViewTop, this.bottomViewRight, bottom + this.bottomViewBaseBottom);
        params = bottomView.getLayoutParams();
        newHeight = bottom + this.bottomViewBaseHeight;
        if (params.height != newHeight) {
            params.height = newHeight;
            bottomView.setLayoutParams(params);
        }

        return windowInsets;
    }
}
