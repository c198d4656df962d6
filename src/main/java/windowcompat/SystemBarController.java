package windowcompat;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 * A window's system bar controller; the subclasses (SystemBarControllerImpl, SystemBarControllerApi23,
 * SystemBarControllerApi26) do it for their API levels. ImagePagerActivity calls showSystemBars then
 * useLightStatusBarIcons when its bars show, hideSystemBars then setTransientBarsBySwipe when they hide,
 * and useLightStatusBarIcons alone at start; MainActivity calls useLightStatusBarIcons and
 * useLightNavigationBarIcons. The static helpers serve the screens and the image
 * loader.
 */
public abstract class SystemBarController {

    public abstract void showSystemBars();

    public abstract void useLightStatusBarIcons();

    public abstract void hideSystemBars();

    public abstract void setTransientBarsBySwipe();

    public abstract void useLightNavigationBarIcons();

    /**
     * Lets the window draw behind the system bars; the screens pad their bars by the insets.
     */
    public static void drawBehindSystemBars(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * The cache directory: the external one when preferExternal and it is there, else the
     * internal one.
     */
    public static File cacheDir(Context context, boolean preferExternal) {
        File dir = preferExternal ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Logs message (and the throwable, if any) at the given Log priority.
     */
    public static void logImageLoader(int priority, Throwable throwable, String message) {
        if (throwable != null) {
            message = message + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, "ImageLoader", message);
    }
}
