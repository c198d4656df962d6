package util;

import android.os.Build;

/**
 * The device's SDK level and name, and time unit conversion (TIME_UNSET passes through).
 */
public final class Platform {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final String deviceInfo = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + sdkInt;

    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000;
    }
}
