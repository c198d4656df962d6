/*
 * Provides a static linear remap of a fraction onto a value range, and a static initializer builds
 * several interpolators once, when the class is first loaded.
 */
package app.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class InterpolationUtil {

    // Maps fraction from [startFraction, endFraction] onto [startValue, endValue], clamped at both ends.
    public static float interpolateClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        // Example: values 0 to 100 over fractions 0.2 to 0.6 at fraction 0.4 give 0 + 100 * (0.2 /
        // 0.4) = 50. Fraction 0.1 returns 0 and 0.7 returns 100. When both fractions are equal,
        // every input hits one of the two ends, so nothing is divided by zero.
        return (fraction <= startFraction) ? startValue : ((fraction >= endFraction) ? endValue : startValue+((endValue - startValue)*((fraction - startFraction)/(endFraction - startFraction))));
    } 

    static {
        new LinearInterpolator();
        new LookupTableInterpolator(LookupTableInterpolator.FAST_OUT_SLOW_IN_VALUES);
        new LookupTableInterpolator(LookupTableInterpolator.FAST_OUT_LINEAR_IN_VALUES);
        new LookupTableInterpolator(LookupTableInterpolator.LINEAR_OUT_SLOW_IN_VALUES);
        new DecelerateInterpolator();
    }
}
