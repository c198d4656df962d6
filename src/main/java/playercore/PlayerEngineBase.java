package playercore;

import analytics.AnalyticsHub;

import events.ListenerSet;
import player.BasePlayer;

/**
 * The engine as its renderer events reach it: analytics, listeners and the surface video goes
 * to (currentOutput). player.PlayerEngine does the work.
 */
public abstract class PlayerEngineBase extends BasePlayer {
    public AnalyticsHub analytics;
    public final ListenerSet listeners = new ListenerSet();
    public Object currentOutput;
}
