/*
 * displayImage tags the view with the path, then either shows a memory-cache hit at once or hands
 * the work to config.taskExecutor. There the downloader opens the stream, the decoder decodes it,
 * and the bitmap is cached and posted to a main-looper handler. When the result arrives, the
 * view's tag is the only link between the request and the view.
 */
package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import windowcompat.SystemBarController;

/**
 * Runs image requests: a memory cache hit shows at once; otherwise the image is read and decoded
 * on the task executor and shown on the main thread, unless the view has since been given another
 * image.
 */
public final class ImageLoaderEngine {
    public final ImageLoaderConfig configuration;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoaderEngine(ImageLoaderConfig configuration) {
        this.configuration = configuration;
    }

    public void displayImage(String path, ImageView view, DisplayOptions options) {
        ImageLoaderConfig config = configuration;
        // Tagging first makes this request the view's latest, so an earlier request still in
        // flight is dropped when its result comes back.
        view.setTag(path);
        Bitmap cached = options.cacheInMemory ? config.memoryCache.getBitmap(path) : null;
        if (cached != null) {
            options.displayer.display(cached, view);
            return;
        }
        if (options.loadingImageRes != 0) {
            view.setImageResource(options.loadingImageRes);
        }
        config.taskExecutor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = config.downloader.openStream(path)) {
                bitmap = config.decoder.decode(in, options.decodingOptions);
            } catch (IOException e) {
                // On a read failure bitmap stays null, so nothing is cached and the error image is
                // shown if one is set.
                SystemBarController.logImageLoader(Log.ERROR, e, "Can't load image " + path);
            }
            if (bitmap != null && options.cacheInMemory) {
                config.memoryCache.putBitmap(path, bitmap);
            }
            Bitmap result = bitmap;
            handler.post(() -> {
                // Another displayImage call on this view has changed the tag since, so showing
                // this result would overwrite the newer image.
                if (!path.equals(view.getTag())) {
                    return;
                }
                if (result != null) {
                    options.displayer.display(result, view);
                } else if (options.errorImageRes != 0) {
                    view.setImageResource(options.errorImageRes);
                }
            });
        });
    }
}
