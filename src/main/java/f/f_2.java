package f;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui2.ThumbnailLoader;
import app.ui2.ThumbnailResult;

/**
 * The thumbnail loader's main-thread handler: hands each decoded thumbnail to its callback.
 */
public final class f_2 extends Handler {
    public final ThumbnailLoader loader;

    public f_2(ThumbnailLoader loader) {
        super(Looper.getMainLooper());
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        ThumbnailResult result = (ThumbnailResult) msg.obj;
        result.callback.onThumbnail(result.path, result.bitmap);
    }
}
