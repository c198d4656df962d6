package playercore;

import analytics.AnalyticsEvent;

/**
 * A video analytics event picked by id (26 dropped frames, 17 decoder initialized, 15 video
 * enabled, 14 input format changed), sent as an AnalyticsEvent.
 */
public final class PlayerEvent extends AnalyticsEvent {
    public PlayerEvent(int id) {
        super(id);
    }
}
