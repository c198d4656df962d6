/*
 * Logs a warning whose text is the message with the value appended.
 */
package app.task;

import android.util.Log;

public final class LogUtil {
    public static void warnWithValue(int value, String message, String tag) {
        Log.w(tag, message + value);
    }
}
