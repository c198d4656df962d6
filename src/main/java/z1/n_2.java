package z1;

import java.util.concurrent.CopyOnWriteArrayList;

import app.media2.y_2;

/**
 * The listeners of DRM session events, with the window index and period they are reported for.
 */
public final class n_2 {
    public final CopyOnWriteArrayList<m_2> c;
    public final int a;
    public final y_2 b;

    public n_2(CopyOnWriteArrayList<m_2> listeners, int windowIndex, y_2 mediaPeriodId) {
        this.c = listeners;
        this.a = windowIndex;
        this.b = mediaPeriodId;
    }
}
