package z1;

import android.os.Handler;

/**
 * A DRM event listener with the handler its events are posted on.
 */
public final class m_2 {
    public final Handler a;
    public final o_2 b;

    public m_2(Handler handler, o_2 listener) {
        this.a = handler;
        this.b = listener;
    }
}
