package videoevents;

import android.os.Handler;
import android.os.SystemClock;

import app.player.PlayerCommandTask;
import app.player.PlayerPostTask;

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
        handler.post(new PlayerPostTask(this, output, SystemClock.elapsedRealtime()));
    }

    public void droppedFrames(int count, long elapsedMs) {
        handler.post(new PlayerCommandTask(this, count, elapsedMs));
    }

    public void decoderInitialized(String name, long initializedMs, long durationMs) {
        handler.post(new PlayerCommandTask(this, name, initializedMs, durationMs));
    }

    public void frameProcessingOffset(long offsetUs, int frameCount) {
        handler.post(new PlayerCommandTask(this, offsetUs, frameCount));
    }

    /** 1 decoder released (name), 2 codec error, 4 video enabled (decoder counters). */
    public void event(Object payload, int taskId) {
        handler.post(new PlayerCommandTask(this, payload, taskId));
    }
}
