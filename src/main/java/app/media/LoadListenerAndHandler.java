package app.media;

import android.os.Handler;

/**
 * A load event listener with the handler its events are posted on.
 */
public final class LoadListenerAndHandler {
    public final Handler handler;
    public final LoadEventListener listener;

    public LoadListenerAndHandler(Handler handler, LoadEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
