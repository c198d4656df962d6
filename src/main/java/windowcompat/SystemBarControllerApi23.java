package windowcompat;

import android.view.Window;

/** The window controller for API 23 to 25: system UI flags. */
public class SystemBarControllerApi23 extends SystemBarControllerImpl {
    public SystemBarControllerApi23(Window window, DecorViewFlags decor, int type) {
        super(window, decor, type);
    }
}
