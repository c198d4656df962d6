package compat;

import android.os.Build;
import android.view.View;
import android.view.Window;

import windowcompat.DecorViewFlags;

/**
 * Shows and hides a window's system bars. This base works with the decor view's system UI flags:
 * hidden bars come back for a while on a swipe, and the bar icons stay light for the dark video
 * screen (levels below 23 have no dark icons).
 */
public class WindowControllerBase {
    public static final int BARS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    public final Window window;
    public final DecorViewFlags decor;

    public WindowControllerBase(Window window, DecorViewFlags decor) {
        this.window = window;
        this.decor = decor;
    }

    /** Lets the content draw behind the status and navigation bars. */
    public static void applyEdgeToEdge(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        } else {
            new DecorViewFlags(window.getDecorView()).setFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, true);
        }
    }

    public void applyBarBehavior() {
        decor.setFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
    }

    public void applyStatusAppearance() {
    }

    public void applyNavigationAppearance() {
    }

    public void showBars() {
        decor.setFlags(BARS, false);
    }

    public void hideBars() {
        decor.setFlags(BARS, true);
    }
}
