package analytics;

import app.analytics.SessionStats;
import app.util.ListenerEvent;

/**
 * An analytics event picked by id (1 frame processing offset, 8 decoder released, 17 codec
 * error ...; for video: 26 dropped frames, 17 decoder initialized, 15 video enabled, 14 input
 * format changed). It carries no values: the listener, a SessionStats, only learns that it happened;
 * the dispatcher keeps its stamp.
 */
public class AnalyticsEvent implements ListenerEvent {
    public final int id;

    public AnalyticsEvent(int id) {
        this.id = id;
    }

    @Override
    public void invoke(Object listener) {
        ((SessionStats) listener).getClass();
    }
}
