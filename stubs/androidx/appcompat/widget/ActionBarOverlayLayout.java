// Stand-in for androidx.appcompat.widget.ActionBarOverlayLayout: lays the action bar container
// (actionBarTop) over the content and slides it. currentActionBarTopAnimator is the running slide
// animation, haltActionBarHideOffsetAnimations() cancels it and topAnimatorListener forgets it when
// it ends.
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {
    public ActionBarContainer actionBarTop;
    public ViewPropertyAnimator currentActionBarTopAnimator;
    public final Animator.AnimatorListener topAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            currentActionBarTopAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            currentActionBarTopAnimator = null;
        }
    };

    public ActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void haltActionBarHideOffsetAnimations() {
        if (currentActionBarTopAnimator != null) {
            currentActionBarTopAnimator.cancel();
            currentActionBarTopAnimator = null;
        }
    }
}
