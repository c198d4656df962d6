package g;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import java.io.File;

/**
 * A window's system bar controller; the subclasses (l0.q1_2, s1, r1_2) do it for their API
 * levels. ImagePagerActivity calls S then I when its bars show, O then y when they hide, and I
 * alone at start; MainActivity calls I and H. The static helpers serve the screens and the image
 * loader.
 */
public abstract class a_2 {

    public abstract void S();

    public abstract void I();

    public abstract void O();

    public abstract void y();

    public abstract void H();

    /**
     * Lets the window draw behind the system bars; the screens pad their bars by the insets.
     */
    public static void J(Window window) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.getDecorView().setSystemUiVisibility(0x700);
        }
    }

    /**
     * The cache directory: the external one when preferExternal and it is there, else the
     * internal one.
     */
    public static File r(Context context, boolean preferExternal) {
        File dir = preferExternal ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Logs message (and the throwable, if any) at the given Log priority.
     */
    public static void z(int priority, Throwable throwable, String message) {
        if (throwable != null) {
            message = message + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, "ImageLoader", message);
    }
}
