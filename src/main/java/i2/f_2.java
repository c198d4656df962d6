package i2;

import android.util.LruCache;

/**
 * A least-recently-used cache: e reads an entry, f stores one.
 */
public class f_2 extends LruCache<Object, Object> {

    public f_2(int maxSize) {
        super(maxSize);
    }

    public final Object e(Object key) {
        return get(key);
    }

    public final Object f(Object key, Object value) {
        return put(key, value);
    }
}
