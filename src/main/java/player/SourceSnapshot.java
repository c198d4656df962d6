package player;

/**
 * A queue entry as the player's timeline sees it: its uid and its source's timeline.
 */
public final class SourceSnapshot {
    public final Object uid;
    public final Object timeline;

    public SourceSnapshot(Object uid, Object timeline) {
        this.uid = uid;
        this.timeline = timeline;
    }
}
