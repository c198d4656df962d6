package dash;

import android.os.SystemClock;

/**
 * Server time (ms) loaded for mediaSource; complete() applies it as the clock offset.
 */
public class TimeSyncTask {
    public final DashSource mediaSource;
    public long serverTimeMs;

    public TimeSyncTask(DashSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void complete() {
        mediaSource.timeOffsetMs = serverTimeMs - SystemClock.elapsedRealtime();
        mediaSource.update(true);
    }
}
