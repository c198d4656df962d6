package app.media;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of DRM session events, with the window index and period they are reported for.
 */
public final class DrmEventDispatcher {
    public final CopyOnWriteArrayList<DrmListenerAndHandler> listeners;
    public final int windowIndex;
    public final PeriodId mediaPeriodId;

    public DrmEventDispatcher(CopyOnWriteArrayList<DrmListenerAndHandler> listeners, int windowIndex, PeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
