/*
 * Throws unchecked exceptions when a caller's condition is false.
 */
package util;

/**
 * Argument and state checks.
 */
public final class Assertions {

    /**
     * Does nothing when expression is true; otherwise the message goes into the exception.
     */
    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Throws without a message.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
