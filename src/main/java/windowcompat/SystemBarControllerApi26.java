package windowcompat;

import android.view.Window;

/** The window controller for API 26 to 29: system UI flags, light navigation bar included. */
public class SystemBarControllerApi26 extends SystemBarControllerApi23 {
    public SystemBarControllerApi26(Window window, DecorViewFlags decor, int type) {
        super(window, decor, type);
    }
}
