package d0;

import java.util.concurrent.CopyOnWriteArrayList;

import app.media2.c0_2;
import app.media2.y_2;

/**
 * The listeners of a media source's load events, with the window index and period they are
 * reported for.
 */
public final class d_2 {
    public final CopyOnWriteArrayList<c0_2> g_3;
    public final int e;
    public final y_2 f;

    public d_2(CopyOnWriteArrayList<c0_2> listeners, int windowIndex, y_2 mediaPeriodId) {
        this.g_3 = listeners;
        this.e = windowIndex;
        this.f = mediaPeriodId;
    }
}
