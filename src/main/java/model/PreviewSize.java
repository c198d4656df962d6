package model;

/**
 * One preview resolution in pixels. Two sizes are equal when width and height match.
 */
public class PreviewSize {
    public int width;
    public int height;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PreviewSize)) {
            return false;
        }
        PreviewSize other = (PreviewSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}
