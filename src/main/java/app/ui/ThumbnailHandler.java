package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The thumbnail loader's main-thread handler: hands each decoded thumbnail to its callback.
 */
public final class ThumbnailHandler extends Handler {
    public final ThumbnailLoader loader;

    public ThumbnailHandler(ThumbnailLoader loader) {
        super(Looper.getMainLooper());
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        ThumbnailResult result = (ThumbnailResult) msg.obj;
        result.callback.onThumbnail(result.path, result.bitmap);
    }
}
