package app.media2;

/**
 * Forwards one load event to a listener. The type picks which callback is called.
 */
public final class DispatchRunnable implements Runnable {

    // 0、1 和其他值分别分发到监听器的 v、x、G 回调
    public final int type;
    public final d0.d_2 eventDispatcher;
    public final Object target;
    public final p_2 mediaPeriodId;
    public final f3.g_2 loadEventInfo;

    public DispatchRunnable(d0.d_2 eventDispatcher, d0_2 target, p_2 periodId, f3.g_2 events, int type) {
        this.type = type;
        this.eventDispatcher = eventDispatcher;
        // Stored as Object, but run always casts it back to d0_2.
        this.target = target;
        this.mediaPeriodId = periodId;
        this.loadEventInfo = events;
    }

    @Override
    public void run() {
        // The window index and period are read from the dispatcher when this runs, not when it is
        // built.
        switch (type) {
            case 0:
                ((d0_2) target).v(eventDispatcher.e, (y_2) eventDispatcher.f, mediaPeriodId, loadEventInfo);
                break;
            case 1:
                ((d0_2) target).x(eventDispatcher.e, (y_2) eventDispatcher.f, mediaPeriodId, loadEventInfo);
                break;
            default:
                ((d0_2) target).G(eventDispatcher.e, (y_2) eventDispatcher.f, mediaPeriodId, loadEventInfo);
                break;
        }
    }
}
