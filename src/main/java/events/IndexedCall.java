package events;

/**
 * A player event picked by index, as EventAction; 12 reports the first rendered frame.
 */
public final class IndexedCall extends EventAction {
    public IndexedCall(int index) {
        super(index);
    }
}
