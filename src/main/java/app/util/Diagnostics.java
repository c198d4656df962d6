package app.util;

import android.util.Log;

/**
 * Null checks and warnings to the log.
 */
public final class Diagnostics {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
