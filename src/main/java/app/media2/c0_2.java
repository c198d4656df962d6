package app.media2;

import android.os.Handler;

/**
 * A load event listener with the handler its events are posted on.
 */
public final class c0_2 {
    public final Handler a;
    public final d0_2 b;

    public c0_2(Handler handler, d0_2 listener) {
        this.a = handler;
        this.b = listener;
    }
}
