package windowcompat;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Window controller. Type 1 (API 30 and up) goes through the window's insets controller; type 0
 * sets the decor view's system UI flags, as SystemBarControllerApi23 (API 23) and
 * SystemBarControllerApi26 (API 26) do. showSystemBars shows the system bars, hideSystemBars hides
 * them, setTransientBarsBySwipe lets a swipe show them for a while, useLightStatusBarIcons makes the
 * status bar icons light (for a dark bar) and useLightNavigationBarIcons does the same for the
 * navigation bar.
 */
public class SystemBarControllerImpl extends SystemBarController {
    public final Window window;
    public final DecorViewFlags decor;
    public final int type;

    public SystemBarControllerImpl(Window window, DecorViewFlags decor, int type) {
        this.window = window;
        this.decor = decor;
        this.type = type;
    }

    @Override
    public void showSystemBars() {
        if (type == 1) {
            window.getInsetsController().show(WindowInsets.Type.systemBars());
        } else {
            setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
        }
    }

    @Override
    public void hideSystemBars() {
        if (type == 1) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
        }
    }

    @Override
    public void setTransientBarsBySwipe() {
        if (type == 1) {
            window.getInsetsController().setSystemBarsBehavior(
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            setFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
        }
    }

    @Override
    public void useLightStatusBarIcons() {
        if (type == 1) {
            window.getInsetsController().setSystemBarsAppearance(0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, false);
        }
    }

    @Override
    public void useLightNavigationBarIcons() {
        if (type == 1) {
            window.getInsetsController().setSystemBarsAppearance(0,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, false);
        }
    }

    public final void setFlag(int flag, boolean on) {
        View view = decor.view;
        int flags = view.getSystemUiVisibility();
        view.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
