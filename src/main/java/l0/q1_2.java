package l0;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import a1.f_2;

/**
 * Window controller. Type 1 (API 30 and up) goes through the window's insets controller; type 0
 * sets the decor view's system UI flags, as r1_2 (API 23) and s1 (API 26) do.
 * S shows the system bars, O hides them, y lets a swipe show them for a while, I makes the
 * status bar icons light (for a dark bar) and H does the same for the navigation bar.
 */
public class q1_2 extends g.a_2 {
    public final Window window;
    public final f_2 decor;
    public final int type;

    public q1_2(Window window, f_2 decor, int type) {
        this.window = window;
        this.decor = decor;
        this.type = type;
    }

    @Override
    public void S() {
        if (type == 1) {
            window.getInsetsController().show(WindowInsets.Type.systemBars());
        } else {
            setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
        }
    }

    @Override
    public void O() {
        if (type == 1) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
        }
    }

    @Override
    public void y() {
        if (type == 1) {
            window.getInsetsController().setSystemBarsBehavior(
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            setFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
        }
    }

    @Override
    public void I() {
        if (type == 1) {
            window.getInsetsController().setSystemBarsAppearance(0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else if (Build.VERSION.SDK_INT >= 23) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, false);
        }
    }

    @Override
    public void H() {
        if (type == 1) {
            window.getInsetsController().setSystemBarsAppearance(0,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        } else if (Build.VERSION.SDK_INT >= 26) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, false);
        }
    }

    public final void setFlag(int flag, boolean on) {
        View view = decor.a;
        int flags = view.getSystemUiVisibility();
        view.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
