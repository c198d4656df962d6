/*
 * Maps a time to a ramp value. It is 0 before startTime, then rises linearly to a cap of 0.5 over
 * rampUpDuration; for example, 250 ms in gives 0.5 × 250/500 = 0.25.
 */
package widget;

/**
 * Scroll speed ramp: up over rampUpDuration from startTime, down over rampDownDuration from stopTime.
 */
public class ScrollInterpolator {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1;
    public long lastTime;
    public float stopValue;
    public long rampUpDuration = 500;
    public long rampDownDuration = 500;
    public float velocity;

    public float getValueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0.0f;
        }
        // A stopTime of -1 means no stop has been set yet.
        if (stopTime < 0 || currentTime < stopTime) {
            return 0.5f * Math.min(1.0f, (currentTime - startTime) / (float) rampUpDuration);
        }
        return (1.0f - stopValue) + stopValue * Math.min(1.0f, (currentTime - stopTime) / (float) rampDownDuration);
    }
}
