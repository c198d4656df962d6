/*
 * Maps an input to an eased output by linear interpolation inside a table sampled at equal input
 * steps. Inputs at or beyond the ends return exactly 0 or 1.
 */
package app.anim;

import android.view.animation.Interpolator;

/**
 * Interpolates linearly between values sampled at equal steps of the input, from 0 to 1.
 */
public class LookupTableInterpolator implements Interpolator {
    // Material curves at inputs 0, 0.1 ... 1: fast-out-linear-in, fast-out-slow-in, linear-out-slow-in.
    public static final float[] FAST_OUT_LINEAR_IN_VALUES = {0.0f, 0.0184f, 0.0662f, 0.1359f, 0.2232f, 0.3248f, 0.4388f, 0.5638f, 0.6988f, 0.8438f, 1.0f};
    public static final float[] FAST_OUT_SLOW_IN_VALUES = {0.0f, 0.0259f, 0.1339f, 0.3673f, 0.6136f, 0.7756f, 0.876f, 0.9382f, 0.9753f, 0.9944f, 1.0f};
    public static final float[] LINEAR_OUT_SLOW_IN_VALUES = {0.0f, 0.3038f, 0.5f, 0.645f, 0.7553f, 0.8392f, 0.9021f, 0.9474f, 0.9776f, 0.9946f, 1.0f};

    public final float[] values;

    public LookupTableInterpolator(float[] values) {
        this.values = values;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // With the 11-value tables the step is 0.1.
        float step = 1.0f / (values.length - 1);
        // Clamped to length - 2 so position + 1 stays in range. Example with FAST_OUT_SLOW_IN:
        // input 0.25 gives position 2 and weight 0.5, so 0.1339 + 0.5 * (0.3673 - 0.1339) =
        // 0.2506.
        int position = Math.min((int) (input / step), values.length - 2);
        float weight = (input - position * step) / step;
        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
