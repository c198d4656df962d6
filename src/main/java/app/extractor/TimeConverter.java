package app.extractor;

/**
 * Turns a seek time in microseconds into the position on the scale the timestamps of the stream
 * use.
 */
public interface TimeConverter {

    long toTargetTime(long timeUs);
}
