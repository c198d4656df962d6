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
        // height, e.g. 56 px gives -56. Both call h() before storing the new animation in z, and
        // both share listener A.
        switch (this.kind) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = this.layout;
                actionBarOverlayLayout.h();
                actionBarOverlayLayout.z = actionBarOverlayLayout.g_3.animate().translationY(0.0f).setListener(actionBarOverlayLayout.A);
                break;

            default:
                ActionBarOverlayLayout actionBarOverlayLayout2 = this.layout;
                actionBarOverlayLayout2.h();
                actionBarOverlayLayout2.z = actionBarOverlayLayout2.g_3.animate().translationY(-actionBarOverlayLayout2.g_3.getHeight()).setListener(actionBarOverlayLayout2.A);
                break;
        }
    }
}
