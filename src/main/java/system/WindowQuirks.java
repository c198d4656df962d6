package system;

import android.view.Window;

/**
 * Window settings of level 29 and above: no contrast scrim behind transparent bars.
 */
public final class WindowQuirks {
    public static void applyApi29Flags(Window window) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
