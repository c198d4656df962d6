package bandwidth;

import events.ListenerSet;

/**
 * Sends each bandwidth sample (ms, bytes, bits per second) to its listeners; BandwidthListener is
 * how they take it.
 */
public final class BandwidthEstimator implements BandwidthSource {
    public final ListenerSet listeners = new ListenerSet();

    public interface BandwidthListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }

    public void addSample(int elapsedMs, long bytes) {
        long bitrate = elapsedMs > 0 ? bytes * 8000 / elapsedMs : 0;
        listeners.send(0, listener -> ((BandwidthListener) listener).onBandwidthSample(elapsedMs, bytes, bitrate));
    }
}
