package player;

import android.os.SystemClock;

/**
 * The player's state at one moment: timeline, playing and loading entries, playback state
 * (1 idle, 2 buffering, 3 ready, 4 ended), play-when-ready, error and positions in us.
 * Each with... method returns a changed copy.
 */
public final class PlaybackSnapshot implements Cloneable {
    public QueueTimeline timeline;
    public SourceSnapshot playingEntry;
    public SourceSnapshot loadingEntry;
    public int playbackState = 1;
    public boolean playWhenReady;
    public boolean suppressed;
    public PlaybackError error;
    public long positionUs;
    public long bufferedPositionUs;
    public long totalBufferedUs;
    public boolean offloadSleeping;
    public long updateTimeMs = SystemClock.elapsedRealtime();

    public PlaybackSnapshot(QueueTimeline timeline, SourceSnapshot playingEntry, long positionUs) {
        this.timeline = timeline;
        this.playingEntry = playingEntry;
        this.loadingEntry = playingEntry;
        this.positionUs = positionUs;
        this.bufferedPositionUs = positionUs;
    }

    public PlaybackSnapshot copy() {
        try {
            PlaybackSnapshot copy = (PlaybackSnapshot) clone();
            copy.updateTimeMs = SystemClock.elapsedRealtime();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public PlaybackSnapshot withState(int state) {
        PlaybackSnapshot copy = copy();
        copy.playbackState = state;
        return copy;
    }

    /** Moves the position on by the time passed since this snapshot was taken. */
    public PlaybackSnapshot withEstimatedPosition() {
        PlaybackSnapshot copy = copy();
        copy.positionUs = positionUs + (copy.updateTimeMs - updateTimeMs) * 1000;
        copy.offloadSleeping = false;
        return copy;
    }

    public PlaybackSnapshot withLoadingEntry(SourceSnapshot periodId) {
        PlaybackSnapshot copy = copy();
        copy.loadingEntry = periodId;
        return copy;
    }
}
