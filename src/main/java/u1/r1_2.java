package u1;

/**
 * A playback error reported to a u1.w1_2 listener, with its error code.
 */
public class r1_2 extends Exception {
    public final int errorCode;

    public r1_2(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
