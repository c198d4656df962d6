package player;

import java.util.ArrayList;
import java.util.List;

import source.ShuffledOrder;

/**
 * The player's queue as one timeline: one window per entry (SourceSnapshot), in queue order or
 * in the shuffle order.
 */
public final class QueueTimeline {
    public final List<SourceSnapshot> entries;
    public final ShuffledOrder shuffleOrder;
    public final int windowCount;

    public QueueTimeline(List snapshots, ShuffledOrder shuffleOrder) {
        this.entries = new ArrayList<SourceSnapshot>(snapshots);
        this.shuffleOrder = shuffleOrder;
        this.windowCount = entries.size();
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    /** The first window to play, or -1 when the timeline is empty. */
    public int getFirstIndex(boolean shuffle) {
        if (isEmpty()) {
            return -1;
        }
        return shuffle ? shuffleOrder.shuffled[0] : 0;
    }

    /** The window of the entry with this uid, or -1. */
    public int indexOf(Object uid) {
        for (int i = 0; i < windowCount; i++) {
            if (entries.get(i).uid.equals(uid)) {
                return i;
            }
        }
        return -1;
    }
}
