package app.extractor;

/**
 * The state of one running search: the target, the bounds found so far and the next byte position
 * to probe.
 */
public final class SeekParams {
    public final long seekTime;
    public final long targetTime;
    public long floorTime;
    public long ceilingTime;
    public long floorPosition;
    public long ceilingPosition;
    /** Bytes stepped back from each estimate, for frames that start before it; none unless set. */
    public long bytesPerFrame;
    public long nextPosition;

    public SeekParams(long seekTime, long targetTime, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition) {
        this.seekTime = seekTime;
        this.targetTime = targetTime;
        this.floorTime = floorTime;
        this.ceilingTime = ceilingTime;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
        this.nextPosition = nextSearchPosition(targetTime, floorTime, ceilingTime, floorPosition, ceilingPosition, bytesPerFrame);
    }

    /**
     * Interpolates the target's byte position between the bounds, stepping back one frame and 5%
     * so the probe lands before the target. The result stays in [floorPosition, ceilingPosition).
     */
    public static long nextSearchPosition(long targetTime, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, long bytesPerFrame) {
        if (floorPosition + 1 >= ceilingPosition || floorTime + 1 >= ceilingTime) {
            return floorPosition;
        }
        float bytesPerTime = (float) (ceilingPosition - floorPosition) / (ceilingTime - floorTime);
        long bytesToSkip = (long) ((targetTime - floorTime) * bytesPerTime);
        long position = floorPosition + bytesToSkip - bytesPerFrame - bytesToSkip / 20;
        return Math.max(floorPosition, Math.min(position, ceilingPosition - 1));
    }
}
