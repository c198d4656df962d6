package config;

import android.content.Context;

import java.util.List;

import model.PreviewSize;

/**
 * App-wide flags and the stored preview size index. The USB flags are set by the home screen on
 * attach and detach; the device mode flags are recomputed from the camera's vendor and product ids
 * on each attach.
 */
public class AppFlags {
    public static boolean usbAttached;
    public static boolean usbPermitted;
    public static boolean animationShown;
    public static boolean cameraStarted;

    public static boolean nativeMode;
    public static boolean wideMode;
    public static boolean vendor3034Product22595;
    public static boolean appendFhdSize;
    public static boolean fixedSizesByProduct;

    /** Dual-sensor cameras: one stream shows main, side or both sensors (stored index 0, 2, 1). */
    public static boolean legacyDualSensor;
    /** Records at the video size RecordOverlay gives for the preview size. */
    public static boolean fhdMode;
    /** Sent to the camera handler with message 14 on every resume. */
    public static boolean legacyFrameRate;

    /** The settings screen lists the resolutions unless they are fixed. */
    public static boolean resolutionEnabled = true;
    public static boolean resolutionFixed;

    public static Object mainThreadCrashCallback;
    public static Object workerThreadCrashCallback;

    /** The stored index into the preview size lists, 0 when none is stored. */
    public static int getResolutionIndex(Context context) {
        return context.getSharedPreferences("RESOLUTION_SP", Context.MODE_PRIVATE).getInt("RESOLUTION_SP_KEY", 0);
    }

    public static void applySizeIndex(Context context, int index) {
        context.getSharedPreferences("RESOLUTION_SP", Context.MODE_PRIVATE).edit().putInt("RESOLUTION_SP_KEY", index).apply();
    }

    /** The index of 2560x1920 in the list, or -1 when the list does not hold it. */
    public static int findSizeIndex(List sizes) {
        for (int i = 0; i < sizes.size(); i++) {
            PreviewSize size = (PreviewSize) sizes.get(i);
            if (size.width == 2560 && size.height == 1920) {
                return i;
            }
        }
        return -1;
    }
}
