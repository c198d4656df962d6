package analytics;

import android.os.Looper;

import bandwidth.BandwidthEstimator;

import util.ThreadHandler;

/**
 * The player's analytics collector: it runs on handler's thread, takes bandwidth samples and is
 * released (event 1028) when the player is.
 */
public final class AnalyticsHub extends AnalyticsDispatcher implements BandwidthEstimator.BandwidthListener {
    public ThreadHandler handler;

    public AnalyticsHub(Looper looper) {
        this.handler = new ThreadHandler(looper);
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
        dispatch(currentStamp(), 1006, new AnalyticsEvent(1006));
    }

    /** Reports the release and drops the listeners. */
    public void release() {
        dispatch(currentStamp(), 1028, new AnalyticsEvent(1028));
        listeners.release();
    }
}
