package app.extractor;

/**
 * The searchable range of a stream: its duration and the times and byte positions of both ends.
 */
public final class SeekMap {
    public final TimeConverter converter;
    public final long durationUs;
    public final long floorTime;
    public final long ceilingTime;
    public final long floorPosition;
    public final long ceilingPosition;

    public SeekMap(TimeConverter converter, long durationUs, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition) {
        this.converter = converter;
        this.durationUs = durationUs;
        this.floorTime = floorTime;
        this.ceilingTime = ceilingTime;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
    }
}
