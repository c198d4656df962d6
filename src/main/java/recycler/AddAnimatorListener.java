/*
 * Listener that MultiRunnable kind 6 attaches to each added item's fade, holding the animator,
 * holder and view it must restore.
 */
package recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AddAnimatorListener extends AnimatorListenerAdapter {
    public final ItemAnimatorImpl animator;
    public final ViewHolder holder;
    public final ViewPropertyAnimator animate;
    public final View view;

    public AddAnimatorListener(ItemAnimatorImpl animator, ViewHolder holder, ViewPropertyAnimator animate, View view) {
        this.animator = animator;
        this.holder = holder;
        this.animate = animate;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The faded-out view is made visible again for reuse, and the holder leaves the running list.
        animate.setListener(null);
        view.setAlpha(1.0f);
        animator.additionAnimations.remove(holder);
    }
}
