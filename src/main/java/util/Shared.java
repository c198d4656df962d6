package util;

import android.util.Log;

public final class Shared {
    // Whether the clock is synced; read and written under syncLock.
    public static final Object syncLock = new Object();
    public static boolean synced;

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
