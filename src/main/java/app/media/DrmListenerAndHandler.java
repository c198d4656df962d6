package app.media;

import android.os.Handler;

/**
 * A DRM event listener with the handler its events are posted on.
 */
public final class DrmListenerAndHandler {
    public final Handler handler;
    public final DrmEventListener listener;

    public DrmListenerAndHandler(Handler handler, DrmEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
