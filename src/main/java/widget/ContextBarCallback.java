package widget;

import androidx.appcompat.widget.ActionBarContextView;

import animation.PropertyAnimListener;

public final class ContextBarCallback implements PropertyAnimListener {
    public final ActionBarContextView contextView;
    public boolean finished;
    public int visibility;

    public ContextBarCallback(ActionBarContextView actionBarContextView) {
        this.contextView = actionBarContextView;
        this.finished = false;
    }

    @Override // animation.PropertyAnimListener
    public final void onAnimationEnd() {
        // A cancel sets finished, so the end callback that follows skips clearing visibilityAnim
        // and applying visibility. visibility must be set before the animation ends.
        if (this.finished) {
            return;
        }
        ActionBarContextView actionBarContextView = this.contextView;
        actionBarContextView.visibilityAnim = null;
        ActionBarContextView.setVisibilityAtAnimationEnd(actionBarContextView, this.visibility);
    }

    @Override // animation.PropertyAnimListener
    public final void onAnimationCancel() {
        this.finished = true;
    }

    @Override // animation.PropertyAnimListener
    public final void onAnimationStart() {
        ActionBarContextView.showForAnimationStart(this.contextView);
        // Each new start clears the flag, so the next normal end applies visibility again.
        this.finished = false;
    }
}
