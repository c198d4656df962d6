package l0;

import android.view.Window;

import a1.f_2;

/** The window controller for API 23 to 25: system UI flags. */
public class r1_2 extends q1_2 {
    public r1_2(Window window, f_2 decor, int type) {
        super(window, decor, type);
    }
}
