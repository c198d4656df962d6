/*
 * Mutable audio attribute values; usage and capturePolicy start at 1, the rest at 0.
 */
package audio;

public final class AudioAttributesSpec {
    public int contentType;
    public int flags;
    public int usage = 1;
    public int capturePolicy = 1;
    public int spatialization;
}
