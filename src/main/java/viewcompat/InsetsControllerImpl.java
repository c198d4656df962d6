/*
 * Routes each system bar request by mode. With mode 1 it goes through the window's
 * WindowInsetsController, which exists from level 30. With any other mode, bar behaviour, showing
 * and hiding fall back to WindowControllerBase, and the two appearance calls do nothing. Passing 0
 * under a light appearance mask clears that bit, which gives light icons on the bar.
 */
package viewcompat;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import compat.WindowControllerBase;

import windowcompat.DecorViewFlags;

/**
 * Window controller of level 30 and above (mode 1), through the window's WindowInsetsController;
 * with mode 0 (below level 23) it keeps the base's flags.
 */
public final class InsetsControllerImpl extends WindowControllerBase {
    /**
     * Fixed at construction. Only the value 1 selects the insets controller path; every other
     * value takes the fallback.
     */
    public final int mode;

    public InsetsControllerImpl(Window window, DecorViewFlags decor, int mode) {
        super(window, decor);
        this.mode = mode;
    }

    @Override
    public void applyBarBehavior() {
        if (mode == 1) {
            window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            super.applyBarBehavior();
        }
    }

    @Override
    public void applyStatusAppearance() {
        // There is no else branch, so outside mode 1 the status bar appearance is left unchanged.
        if (mode == 1) {
            window.getInsetsController().setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
    }

    @Override
    public void applyNavigationAppearance() {
        if (mode == 1) {
            window.getInsetsController().setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        }
    }

    @Override
    public void showBars() {
        if (mode == 1) {
            window.getInsetsController().show(WindowInsets.Type.systemBars());
        } else {
            super.showBars();
        }
    }

    @Override
    public void hideBars() {
        if (mode == 1) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            super.hideBars();
        }
    }
}
