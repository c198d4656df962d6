package camera;

/**
 * The same-display sensor switch. start opens an attempt for a target mode under a new token;
 * callbacks carrying an older token are stale. Once the preview surface is attached the attempt
 * waits for a camera frame newer than frameTimestamp; acceptFrame then makes the target the mode.
 */
public final class SensorState {
    /** The mode shown: 0 both sensors, 2 main, 1 side; -1 while unknown. */
    public int mode;
    public int targetMode = -1;
    public int token;
    public boolean active;
    public int reopenCount;
    public boolean waitingFrame;
    public long frameTimestamp;
    public long surfaceAttachedAt;
    public int frameCount;

    public synchronized void reset() {
        active = false;
        waitingFrame = false;
        reopenCount = 0;
        frameCount = 0;
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized int getTargetMode() {
        return targetMode;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public synchronized boolean isSwitching() {
        return active && waitingFrame;
    }

    public synchronized boolean isCurrent(int token) {
        return active && this.token == token;
    }

    /** Opens an attempt for the target mode and returns its token, or -1 while one is running. */
    public synchronized int start(int target) {
        if (active) {
            return -1;
        }
        active = true;
        targetMode = target;
        reopenCount = 0;
        waitingFrame = false;
        frameCount = 0;
        token++;
        return token;
    }

    /**
     * Counts a frame for the attempt with this token. A frame whose timestamp is the one recorded
     * when the surface was attached is old. The first new frame ends the attempt in the target
     * mode and returns true.
     */
    public synchronized boolean acceptFrame(int token, long frameTimestamp, long now) {
        if (!isCurrent(token) || !waitingFrame || frameTimestamp == this.frameTimestamp
                || now < surfaceAttachedAt) {
            return false;
        }
        frameCount++;
        mode = targetMode;
        active = false;
        waitingFrame = false;
        return true;
    }
}
