package l0;

import android.view.Window;

import a1.f_2;

/** The window controller for API 26 to 29: system UI flags, light navigation bar included. */
public class s1 extends r1_2 {
    public s1(Window window, f_2 decor, int type) {
        super(window, decor, type);
    }
}
