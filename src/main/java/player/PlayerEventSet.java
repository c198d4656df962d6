package player;

/**
 * The set of events that happened in one looper turn, handed to a PlayerEventListener listener.
 */
public class PlayerEventSet {
}
