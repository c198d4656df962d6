package app.media2;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Describes one load. a hands out the load ids.
 */
public final class p_2 {
    public static final AtomicLong a = new AtomicLong();
}
