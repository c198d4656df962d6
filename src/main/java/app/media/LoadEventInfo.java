package app.media;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Describes one load. LOAD_ID_COUNTER hands out the load ids.
 */
public final class LoadEventInfo {
    public static final AtomicLong LOAD_ID_COUNTER = new AtomicLong();
}
