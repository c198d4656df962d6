package l0;

import java.util.WeakHashMap;

public final class r0_2 {
    /** Per-view tags, keyed weakly by view. */
    public static final WeakHashMap a = new WeakHashMap();
}
