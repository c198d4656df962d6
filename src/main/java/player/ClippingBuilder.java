package player;

/**
 * Collects the part of a file to play, in ms; the end is Long.MIN_VALUE for the file's end.
 */
public final class ClippingBuilder {
    public long startPositionMs;
    public long endPositionMs = Long.MIN_VALUE;
}
