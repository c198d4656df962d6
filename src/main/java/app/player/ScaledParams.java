package app.player;

import playercore.StateValue;

import playerutil.PlayerUtil;

public final class ScaledParams implements StateValue {
    public static final ScaledParams DEFAULT = new ScaledParams(1.0f, 0, 0, 0);
    public final int mode;
    public final int count;
    public final int extra;
    public final float scale;
    static {
        final int apiLevel = PlayerUtil.apiLevel;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
    }
    public ScaledParams(final float scale, final int mode, final int count, final int extra) {
        this.mode = mode;
        this.count = count;
        this.extra = extra;
        this.scale = scale;
    }

    /**
     * Two instances are equal only when all four fields match, with scale compared by float ==.
     */
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (this != o) {
            if (o instanceof ScaledParams) {
                final ScaledParams scaledParams = (ScaledParams)o;
                b = (this.mode == scaledParams.mode && this.count == scaledParams.count && this.extra == scaledParams.extra && this.scale == scaledParams.scale);
            }
            else {
                b = false;
            }
        }
        return b;
    }

    @Override
    public final int hashCode() {
        // Mixes the raw bits of scale with the int fields. For DEFAULT this is 1065353216 +
        // ((217*31)*31)*31 = 1065353216 + 6464647 = 1071817863.
        return Float.floatToRawIntBits(this.scale) + (((217 + this.mode) * 31 + this.count) * 31 + this.extra) * 31;
    }
}
