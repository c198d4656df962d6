package viewcompat;

import java.util.WeakHashMap;

public final class ViewTags {
    /** Per-view tags, keyed weakly by view. */
    public static final WeakHashMap TAGS = new WeakHashMap();
}
