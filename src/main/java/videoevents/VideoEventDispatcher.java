/*
 * Each method wraps its event values and this dispatcher in a task and posts it to handler, so the
 * caller returns at once. When a task runs, it can read handler and relay through this dispatcher,
 * and tasks posted from one thread run in the order they were posted.
 */
package videoevents;

import android.os.Handler;
import android.os.SystemClock;

import app.player.VideoAnalyticsTask;
import app.player.FirstFrameRenderedTask;

import playercore.PlayerEventRelay;

/**
 * Posts a video renderer's events to the engine's thread, where the relay's engine takes them.
 */
public final class VideoEventDispatcher {
    public final Handler handler;
    public final PlayerEventRelay relay;

    public VideoEventDispatcher(Handler handler, PlayerEventRelay relay) {
        this.handler = handler;
        this.relay = relay;
    }

    public void renderedFirstFrame(Object output) {
        // The timestamp is taken at posting, so it marks when the frame was reported, not when the
        // task runs.
        handler.post(new FirstFrameRenderedTask(this, output, SystemClock.elapsedRealtime()));
    }

    public void droppedFrames(int count, long elapsedMs) {
        handler.post(new VideoAnalyticsTask(this, count, elapsedMs));
    }

    public void decoderInitialized(String name, long initializedMs, long durationMs) {
        // The overload of VideoAnalyticsTask picked by the argument types tells these events
        // apart.
        handler.post(new VideoAnalyticsTask(this, name, initializedMs, durationMs));
    }

    public void frameProcessingOffset(long offsetUs, int frameCount) {
        handler.post(new VideoAnalyticsTask(this, offsetUs, frameCount));
    }

    /** 1 decoder released (name), 2 codec error, 4 video enabled (decoder counters). */
    public void postEvent(Object payload, int taskId) {
        handler.post(new VideoAnalyticsTask(this, payload, taskId));
    }
}
