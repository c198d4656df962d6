package analytics;

import app.analytics.EventContext;
import app.media.PeriodId;

/**
 * When an analytics event happened (elapsed realtime in ms) and in which period.
 */
public final class EventStamp extends EventContext {
    public final long realtimeMs;
    public final PeriodId periodId;

    public EventStamp(long realtimeMs, PeriodId periodId) {
        this.realtimeMs = realtimeMs;
        this.periodId = periodId;
    }
}
