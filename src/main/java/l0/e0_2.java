package l0;

import android.view.View;

public final class e0_2 {
    /** Asks for the window insets to be dispatched to the view again. */
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
