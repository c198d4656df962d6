/*
 * Sends one analytics event when run, with taskId choosing the event code, payload and time stamp.
 * Most constructors fix taskId by their parameter list (0, 3, 5 or 6) and keep only the
 * dispatcher, while the last takes any taskId from its caller. The analytics dispatcher is reached
 * through the dispatcher's relay and engine at run time, not at construction.
 */
package app.player;

import analytics.AnalyticsDispatcher;
import analytics.AnalyticsEvent;

import app.media.PeriodId;

import decoder.DecoderDetails;

import app.playback.TrackFormat;

import videoevents.VideoEventDispatcher;

public final class VideoAnalyticsTask implements Runnable {
    public final int taskId;
    public final VideoEventDispatcher dispatcher;

    /**
     * Fixes taskId at 0. The dropped frame count and elapsed time are not stored.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final int droppedFrames, final long elapsedMs) {
        this.taskId = 0;
        this.dispatcher = dispatcher;
    }

    /**
     * Fixes taskId at 3. The decoder name and both times are not stored.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final String decoderName, final long initializedMs, final long durationMs) {
        this.taskId = 3;
        this.dispatcher = dispatcher;
    }

    /**
     * Fixes taskId at 6, which run sends through its default branch; the offset and frame count
     * are not stored.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final long offsetUs, final int frameCount) {
        this.taskId = 6;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        final AnalyticsDispatcher analytics = dispatcher.relay.engine.analytics;
        switch (taskId) {
            case 0:
                // Task 0 and the default stamp the event with the tracker's current period; tasks
                // 1 to 5 use currentStamp.
                analytics.dispatch(analytics.stampFor((PeriodId)analytics.periodTracker.currentPeriod), 1018, new AnalyticsEvent(26));
                break;
            case 1:
                analytics.dispatch(analytics.currentStamp(), 1019, new AnalyticsEvent(8));
                break;
            case 2:
                analytics.dispatch(analytics.currentStamp(), 1030, new AnalyticsEvent(17));
                break;
            case 3:
                analytics.dispatch(analytics.currentStamp(), 1016, new AnalyticsEvent(17));
                break;
            case 4:
                analytics.dispatch(analytics.currentStamp(), 1015, new AnalyticsEvent(15));
                break;
            case 5:
                analytics.dispatch(analytics.currentStamp(), 1017, new AnalyticsEvent(14));
                break;
            default:
                analytics.dispatch(analytics.stampFor((PeriodId)analytics.periodTracker.currentPeriod), 1021, new AnalyticsEvent(1));
                break;
        }
    }

    /**
     * Fixes taskId at 5; the format and decoder details are not stored.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final TrackFormat format, final DecoderDetails details) {
        this.taskId = 5;
        this.dispatcher = dispatcher;
    }

    /**
     * Only this constructor can produce tasks 1, 2 and 4, and any taskId outside 0 to 5 falls to
     * the default branch of run.
     */
    public VideoAnalyticsTask(final VideoEventDispatcher dispatcher, final Object payload, final int taskId) {
        this.taskId = taskId;
        this.dispatcher = dispatcher;
    }
}
