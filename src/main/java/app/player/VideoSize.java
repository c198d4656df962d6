/*
 * An immutable size value for video: width, height, unapplied rotation and pixel aspect ratio,
 * with value equality and a matching hash so equal sizes compare equal as player state. DEFAULT
 * has ratio 1 and every int field 0.
 */
package app.player;

import playercore.StateValue;

import playerutil.PlayerUtil;

public final class VideoSize implements StateValue {
    public static final VideoSize DEFAULT = new VideoSize(1.0f, 0, 0, 0);
    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    public final float pixelWidthHeightRatio;
    static {
        final int apiLevel = PlayerUtil.apiLevel;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
    }
    /**
     * The ratio comes first, before width, height and rotation; the new VideoSize(1.0f, 0, 0, 0)
     * that makes DEFAULT follows this order.
     */
    public VideoSize(final float pixelWidthHeightRatio, final int width, final int height, final int unappliedRotationDegrees) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    /**
     * Two instances are equal only when all four fields match, with pixelWidthHeightRatio compared by float ==.
     */
    @Override
    public final boolean equals(final Object o) {
        // Starts true so the same reference is equal without field checks; null or any other class
        // fails instanceof and gives false.
        boolean equal = true;
        if (this != o) {
            if (o instanceof VideoSize) {
                final VideoSize other = (VideoSize)o;
                equal = (this.width == other.width && this.height == other.height && this.unappliedRotationDegrees == other.unappliedRotationDegrees && this.pixelWidthHeightRatio == other.pixelWidthHeightRatio);
            }
            else {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Mixes the raw bits of pixelWidthHeightRatio with the int fields. For DEFAULT this is 1065353216 +
        // ((217*31)*31)*31 = 1065353216 + 6464647 = 1071817863.
        return Float.floatToRawIntBits(this.pixelWidthHeightRatio) + (((217 + this.width) * 31 + this.height) * 31 + this.unappliedRotationDegrees) * 31;
    }
}
