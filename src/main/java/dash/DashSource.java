package dash;

import android.os.Handler;

/**
 * Keeps the server clock offset and schedules manifest refreshes on handler.
 */
public class DashSource {
    public final Handler handler;
    public final Runnable refresh;
    public long timeOffsetMs;

    public DashSource(Handler handler, Runnable refresh) {
        this.handler = handler;
        this.refresh = refresh;
    }

    // Drops a queued refresh; scheduleRefresh queues a new one.
    public void update(boolean scheduleRefresh) {
        handler.removeCallbacks(refresh);
        if (scheduleRefresh) {
            handler.post(refresh);
        }
    }
}
