package a1;

import android.view.View;

/**
 * The window's decor view, handed to the window controllers.
 */
public final class f_2 {
    public final View a;

    public f_2(View decorView) {
        this.a = decorView;
    }
}
