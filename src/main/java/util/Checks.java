/*
 * Throws when a condition is false or a reference is null, and writes info lines to the Android
 * log.
 */
package util;

import android.util.Log;

/**
 * Argument and state checks, and the log.
 */
public final class Checks {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the same reference, so the check can sit inline in an assignment or argument.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
