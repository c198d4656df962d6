package app.player;

import analytics.AnalyticsDispatcher;
import analytics.AnalyticsEvent;

import app.media.PeriodId;

import decoder.DecoderDetails;

import playercore.PlayerEventRelay;
import app.playback.TrackFormat;

import playerutil.PlayerUtil;

import videoevents.VideoEventDispatcher;

/**
 * Runs one analytics dispatch chosen by taskId. Of the constructor arguments, only the dispatcher
 * is stored.
 */
public final class VideoAnalyticsTask implements Runnable {
    public final int taskId;
    public final VideoEventDispatcher dispatcher;

    /**
     * Fixes taskId at 0. The count and time arguments are not stored.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final int count, final long time) {
        this.taskId = 0;
        this.dispatcher = dispatcher;
    }

    /**
     * Fixes taskId at 3. The text and both long values are not stored.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final String text, final long value, final long otherValue) {
        this.taskId = 3;
        this.dispatcher = dispatcher;
    }

    /**
     * Fixes taskId at 6. That value has no case of its own, so it runs the default branch.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final long time, final int count) {
        this.taskId = 6;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        final int taskId = this.taskId;
        final VideoEventDispatcher player = this.dispatcher;
        // Case 0 and the default branch stamp the event with the tracker's current period. Every
        // other case uses the dispatcher's current stamp.
        switch (taskId) {
            case 0:
                final PlayerEventRelay relay = player.relay;
                final int apiLevel = PlayerUtil.apiLevel;
                final AnalyticsDispatcher analytics = relay.engine.analytics;
                analytics.dispatch(analytics.stampFor((PeriodId)analytics.periodTracker.currentPeriod), 1018, new AnalyticsEvent(26));
                break;
            case 1:
                final PlayerEventRelay relay2 = player.relay;
                final int apiLevel2 = PlayerUtil.apiLevel;
                final AnalyticsDispatcher analytics2 = relay2.engine.analytics;
                analytics2.dispatch(analytics2.currentStamp(), 1019, new AnalyticsEvent(8));
                break;
            case 2:
                final PlayerEventRelay relay3 = player.relay;
                final int apiLevel3 = PlayerUtil.apiLevel;
                final AnalyticsDispatcher analytics3 = relay3.engine.analytics;
                analytics3.dispatch(analytics3.currentStamp(), 1030, new AnalyticsEvent(17));
                break;
            case 3:
                final PlayerEventRelay relay4 = player.relay;
                final int apiLevel4 = PlayerUtil.apiLevel;
                final AnalyticsDispatcher analytics4 = relay4.engine.analytics;
                analytics4.dispatch(analytics4.currentStamp(), 1016, new AnalyticsEvent(17));
                break;
            case 4:
                final PlayerEventRelay relay5 = player.relay;
                final int apiLevel5 = PlayerUtil.apiLevel;
                final AnalyticsDispatcher analytics5 = relay5.engine.analytics;
                analytics5.dispatch(analytics5.currentStamp(), 1015, new AnalyticsEvent(15));
                break;
            case 5:
                final PlayerEventRelay relay6 = player.relay;
                final int apiLevel6 = PlayerUtil.apiLevel;
                final AnalyticsDispatcher analytics6 = relay6.engine.analytics;
                analytics6.dispatch(analytics6.currentStamp(), 1017, new AnalyticsEvent(14));
                break;
            default:
                final PlayerEventRelay relay7 = player.relay;
                final int apiLevel7 = PlayerUtil.apiLevel;
                final AnalyticsDispatcher analytics7 = relay7.engine.analytics;
                analytics7.dispatch(analytics7.stampFor((PeriodId)analytics7.periodTracker.currentPeriod), 1021, new AnalyticsEvent(1));
                break;
        }
    }

    /**
     * Fixes taskId at 5. The format and details are not stored.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final TrackFormat format, final DecoderDetails details) {
        this.taskId = 5;
        this.dispatcher = dispatcher;
    }

    /**
     * Takes taskId as given, which is the only way to reach cases 1, 2 and 4. Any value outside 0
     * to 5 runs the default branch.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final Object payload, final int taskId) {
        this.taskId = taskId;
        this.dispatcher = dispatcher;
    }
}
