/*
 * Holds a sample rate and a total sample count as mutable longs.
 */
package app.extractor;

public class StreamInfo {
    public long sampleRate;
    public long totalSamples;
}
