package app.media;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a media source's load events, with the window index and period they are
 * reported for.
 */
public final class LoadEventDispatcher {
    public final CopyOnWriteArrayList<LoadListenerAndHandler> listeners;
    public final int windowIndex;
    public final PeriodId mediaPeriodId;

    public LoadEventDispatcher(CopyOnWriteArrayList<LoadListenerAndHandler> listeners, int windowIndex, PeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
