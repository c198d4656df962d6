package app.extractor;

/**
 * Holds the byte position a seek asks the input to move to.
 */
public final class SeekPosition {
    public long position;
}
