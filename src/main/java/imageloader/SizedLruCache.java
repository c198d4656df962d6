package imageloader;

import android.graphics.Bitmap;

/**
 * An LRU cache sized by role: role 1 holds bitmaps and counts their size in KB, any other role
 * counts entries.
 */
public final class SizedLruCache extends ObjectLruCache {
    public final int role;

    public SizedLruCache(int maxSize, int role) {
        super(maxSize);
        this.role = role;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        if (role == 1) {
            return Math.max(1, ((Bitmap) value).getByteCount() / 1024);
        }
        return 1;
    }
}
