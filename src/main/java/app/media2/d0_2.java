package app.media2;

/**
 * Hears a media source's load events for a window and period.
 */
public interface d0_2 {

    void v(int windowIndex, y_2 mediaPeriodId, p_2 loadEventInfo, f3.g_2 mediaLoadData);

    void x(int windowIndex, y_2 mediaPeriodId, p_2 loadEventInfo, f3.g_2 mediaLoadData);

    void G(int windowIndex, y_2 mediaPeriodId, p_2 loadEventInfo, f3.g_2 mediaLoadData);

    void y(int windowIndex, y_2 mediaPeriodId, f3.g_2 mediaLoadData);
}
