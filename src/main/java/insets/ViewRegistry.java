package insets;

import java.util.WeakHashMap;

/**
 * The insets listener set on each view through WindowInsetsHelper.
 */
public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
