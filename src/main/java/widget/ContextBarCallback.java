package widget;

import androidx.appcompat.widget.ActionBarContextView;

import animation.PropertyAnimListener;

public final class ContextBarCallback implements PropertyAnimListener {
    public final ActionBarContextView contextView;
    public boolean finished;
    public int visibility;

    public ContextBarCallback(ActionBarContextView contextView) {
        this.contextView = contextView;
        this.finished = false;
    }

    @Override // animation.PropertyAnimListener
    public final void onAnimationEnd() {
        // A cancel sets finished, so the end callback that follows skips clearing visibilityAnim
        // and applying visibility. visibility must be set before the animation ends.
        if (this.finished) {
            return;
        }
        this.contextView.visibilityAnim = null;
        ActionBarContextView.setVisibilityAtAnimationEnd(this.contextView, this.visibility);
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
