package player;

/**
 * A playback error reported to a PlayerEventListener listener, with its error code.
 */
public class PlaybackError extends Exception {
    public final int errorCode;

    public PlaybackError(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
