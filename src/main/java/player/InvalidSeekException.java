package player;

/**
 * Thrown when a start index lies outside the queue.
 */
public final class InvalidSeekException extends IllegalStateException {
}
