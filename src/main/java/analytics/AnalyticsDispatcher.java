package analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import app.media.PeriodId;
import app.util.ListenerEvent;

import events.ListenerSet;

/**
 * Stamps player events with the time and period they happened in, keeps the latest stamp of
 * each event id and sends the events to its listeners.
 */
public class AnalyticsDispatcher {
    public final PeriodTracker periodTracker = new PeriodTracker();
    public final SparseArray<EventStamp> eventTimes = new SparseArray<>();
    public final ListenerSet listeners = new ListenerSet();

    /** The period now playing (a PeriodId), or null before one is. */
    public static final class PeriodTracker {
        public Object currentPeriod;
    }

    public EventStamp stampFor(PeriodId periodId) {
        return new EventStamp(SystemClock.elapsedRealtime(), periodId);
    }

    public EventStamp currentStamp() {
        return stampFor((PeriodId) periodTracker.currentPeriod);
    }

    public void dispatch(EventStamp stamp, int eventId, ListenerEvent event) {
        eventTimes.put(eventId, stamp);
        listeners.send(eventId, event);
    }
}
