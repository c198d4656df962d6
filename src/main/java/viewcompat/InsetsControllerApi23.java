package viewcompat;

import android.view.View;
import android.view.Window;

import compat.WindowControllerBase;

import windowcompat.DecorViewFlags;

/**
 * Window controller of levels 23 to 25: light status bar icons over the video.
 */
public class InsetsControllerApi23 extends WindowControllerBase {
    public InsetsControllerApi23(Window window, DecorViewFlags decor, int mode) {
        super(window, decor);
    }

    @Override
    public void applyStatusAppearance() {
        decor.setFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, false);
    }
}
