/*
 * Value animator with a state; MultiRunnable kind 5 sets 3.
 */
package recycler;

import android.animation.ValueAnimator;

public class FadeAnimator {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int state;
}
