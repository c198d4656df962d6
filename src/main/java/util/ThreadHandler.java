package util;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on one looper that posts the work given to it.
 */
public final class ThreadHandler {
    public final Handler handler;

    public ThreadHandler(Looper looper) {
        this.handler = new Handler(looper);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
