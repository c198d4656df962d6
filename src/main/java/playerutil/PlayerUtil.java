package playerutil;

import android.os.Build;

/**
 * The SDK level the player code checks.
 */
public final class PlayerUtil {
    public static final int apiLevel = Build.VERSION.SDK_INT;
}
