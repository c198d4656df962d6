package d5;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs image requests: a memory cache hit shows at once; otherwise the image is read and decoded
 * on the task executor and shown on the main thread, unless the view has since been given another
 * image.
 */
public final class h_2 {
    public final g_2 configuration;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public h_2(g_2 configuration) {
        this.configuration = configuration;
    }

    public void a(String path, ImageView view, c_2 options) {
        g_2 config = configuration;
        view.setTag(path);
        Bitmap cached = options.c ? config.memoryCache.a(path) : null;
        if (cached != null) {
            options.h.c(cached, view);
            return;
        }
        if (options.a != 0) {
            view.setImageResource(options.a);
        }
        config.taskExecutor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = config.downloader.c(path)) {
                bitmap = config.decoder.b(in, options.g);
            } catch (IOException e) {
                windowcompat.SystemBarController.logImageLoader(6, e, "Can't load image " + path);
            }
            if (bitmap != null && options.c) {
                config.memoryCache.b(path, bitmap);
            }
            Bitmap result = bitmap;
            handler.post(() -> {
                if (!path.equals(view.getTag())) {
                    return;
                }
                if (result != null) {
                    options.h.c(result, view);
                } else if (options.b != 0) {
                    view.setImageResource(options.b);
                }
            });
        });
    }
}
