package viewcompat;

import android.view.View;
import android.view.Window;

import windowcompat.DecorViewFlags;

/**
 * Window controller of levels 26 to 29: light navigation bar icons as well.
 */
public class InsetsControllerApi26 extends InsetsControllerApi23 {
    public InsetsControllerApi26(Window window, DecorViewFlags decor, int mode) {
        super(window, decor, mode);
    }

    @Override
    public void applyNavigationAppearance() {
        decor.setFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, false);
    }
}
