package player;

import java.util.List;

import source.ShuffledOrder;

/**
 * New queue entries sent to the player's worker (message 17), with the index and position in ms
 * to start from.
 */
public final class QueueUpdate {
    public final List holders;
    public final ShuffledOrder shuffleOrder;
    public final int startIndex;
    public final long startPositionMs;

    public QueueUpdate(List holders, ShuffledOrder shuffleOrder, int startIndex, long startPositionMs) {
        this.holders = holders;
        this.shuffleOrder = shuffleOrder;
        this.startIndex = startIndex;
        this.startPositionMs = startPositionMs;
    }
}
