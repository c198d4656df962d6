package player;

/**
 * The part of a file a PlayableItem plays, in ms; the end is Long.MIN_VALUE for the file's end.
 */
public final class ClippingSettings {
    public final long startPositionMs;
    public final long endPositionMs;

    public ClippingSettings(ClippingBuilder builder) {
        this.startPositionMs = builder.startPositionMs;
        this.endPositionMs = builder.endPositionMs;
    }
}
