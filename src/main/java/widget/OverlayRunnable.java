package widget;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class OverlayRunnable implements Runnable {
    public final int kind;
    public final ActionBarOverlayLayout layout;

    public OverlayRunnable(ActionBarOverlayLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 slides the bar back to translationY 0. Any other kind slides it up by its own
        // height, e.g. 56 px gives -56. Both call haltActionBarHideOffsetAnimations() before
        // storing the new animation in currentActionBarTopAnimator, and both share
        // topAnimatorListener.
        switch (this.kind) {
            case 0:
                this.layout.haltActionBarHideOffsetAnimations();
                this.layout.currentActionBarTopAnimator = this.layout.actionBarTop.animate().translationY(0.0f).setListener(this.layout.topAnimatorListener);
                break;

            default:
                this.layout.haltActionBarHideOffsetAnimations();
                this.layout.currentActionBarTopAnimator = this.layout.actionBarTop.animate().translationY(-this.layout.actionBarTop.getHeight()).setListener(this.layout.topAnimatorListener);
                break;
        }
    }
}
