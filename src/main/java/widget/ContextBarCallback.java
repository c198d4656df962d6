package widget;

import androidx.appcompat.widget.ActionBarContextView;

import animation.PropertyAnimListener;

public final class ContextBarCallback implements PropertyAnimListener {
    public final ActionBarContextView contextView;
    public boolean canceled;
    public int visibility;

    public ContextBarCallback(ActionBarContextView contextView) {
        this.contextView = contextView;
        this.canceled = false;
    }

    @Override // animation.PropertyAnimListener
    public final void onAnimationEnd() {
        // A cancel sets canceled, so the end callback that follows skips clearing visibilityAnim
        // and applying visibility. visibility must be set before the animation ends.
        if (this.canceled) {
            return;
        }
        this.contextView.visibilityAnim = null;
        ActionBarContextView.setVisibilityAtAnimationEnd(this.contextView, this.visibility);
    }

    @Override // animation.PropertyAnimListener
    public final void onAnimationCancel() {
        this.canceled = true;
    }

    @Override // animation.PropertyAnimListener
    public final void onAnimationStart() {
        ActionBarContextView.showForAnimationStart(this.contextView);
        // Each new start clears the flag, so the next normal end applies visibility again.
        this.canceled = false;
    }
}
