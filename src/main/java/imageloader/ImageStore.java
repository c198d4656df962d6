package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Built with a size: the loader's memory cache of bitmaps, up to that many bytes. Built with a
 * context: the loader's downloader, opening file paths and content URIs.
 */
public final class ImageStore {
    public final LruCache<String, Bitmap> cache;
    public final Context context;

    public ImageStore(int maxBytes) {
        context = null;
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public ImageStore(Context context) {
        this.context = context;
        cache = null;
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public InputStream openStream(String uri) throws IOException {
        if (uri.startsWith("content:")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("Can't open " + uri);
            }
            return in;
        }
        return new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
    }
}
