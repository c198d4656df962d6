package widget;

import android.graphics.Bitmap;

import i2.f_2;

/**
 * An LRU cache sized by role: role 1 holds bitmaps and counts their size in KB, any other role
 * counts entries.
 */
public final class n2_2 extends f_2 {
    public final int role;

    public n2_2(int maxSize, int role) {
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
