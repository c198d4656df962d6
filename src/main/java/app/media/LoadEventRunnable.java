/*
 * Runs one load callback on one listener, taking the window index and period from the dispatcher
 * and passing the load info and media data on as given.
 */
package app.media;

public final class LoadEventRunnable implements Runnable {

    // 0、1 和其他值分别分发到监听器的 onLoadStarted、onLoadCompleted、onLoadCanceled 回调
    public final int type;
    /**
     * Read only for windowIndex and mediaPeriodId when run; its listener list is not used here.
     */
    public final LoadEventDispatcher eventDispatcher;
    public final Object target;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    /**
     * The listener and type are final, so an instance delivers the same callback each time it
     * runs.
     */
    public LoadEventRunnable(LoadEventDispatcher eventDispatcher, LoadEventListener target, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int type) {
        this.type = type;
        this.eventDispatcher = eventDispatcher;
        // Stored as Object, but run always casts it back to LoadEventListener.
        this.target = target;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public void run() {
        // Negative values also fall to the default case; onUpstreamDiscarded is never reached from
        // this switch.
        switch (type) {
            case 0:
                ((LoadEventListener) target).onLoadStarted(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, loadEventInfo, mediaLoadData);
                break;
            case 1:
                ((LoadEventListener) target).onLoadCompleted(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, loadEventInfo, mediaLoadData);
                break;
            default:
                ((LoadEventListener) target).onLoadCanceled(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, loadEventInfo, mediaLoadData);
                break;
        }
    }
}
