package imageloader;

import android.util.LruCache;

/**
 * A least-recently-used cache: getEntry reads an entry, putEntry stores one.
 */
public class ObjectLruCache extends LruCache<Object, Object> {

    public ObjectLruCache(int maxSize) {
        super(maxSize);
    }

    public final Object getEntry(Object key) {
        return get(key);
    }

    public final Object putEntry(Object key, Object value) {
        return put(key, value);
    }
}
