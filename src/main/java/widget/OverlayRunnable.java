package widget;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class OverlayRunnable implements Runnable {
    public final int kind;
    public final ActionBarOverlayLayout layout;

    public OverlayRunnable(ActionBarOverlayLayout actionBarOverlayLayout, int i) {
        this.kind = i;
        this.layout = actionBarOverlayLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 slides the bar back to translationY 0. Any other kind slides it up by its own
        // height, e.g. 56 px gives -56. Both call haltActionBarHideOffsetAnimations() before
        // storing the new animation in currentActionBarTopAnimator, and both share
        // topAnimatorListener.
        switch (this.kind) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = this.layout;
                actionBarOverlayLayout.haltActionBarHideOffsetAnimations();
                actionBarOverlayLayout.currentActionBarTopAnimator = actionBarOverlayLayout.actionBarTop.animate().translationY(0.0f).setListener(actionBarOverlayLayout.topAnimatorListener);
                break;

            default:
                ActionBarOverlayLayout actionBarOverlayLayout2 = this.layout;
                actionBarOverlayLayout2.haltActionBarHideOffsetAnimations();
                actionBarOverlayLayout2.currentActionBarTopAnimator = actionBarOverlayLayout2.actionBarTop.animate().translationY(-actionBarOverlayLayout2.actionBarTop.getHeight()).setListener(actionBarOverlayLayout2.topAnimatorListener);
                break;
        }
    }
}
