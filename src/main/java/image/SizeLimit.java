/*
 * An immutable record of a width, a height, a scale and a byte of flags, set once in the
 * constructor.
 */
package image;

public final class SizeLimit {
    public final int width;
    public final int height;
    public final int scale;
    public final byte flags;

    public SizeLimit(int width, int height, int scale, byte flags) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.flags = flags;
    }
}
