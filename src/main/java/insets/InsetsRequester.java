package insets;

import android.view.View;

public final class InsetsRequester {

    /**
     * Asks for a new insets pass, so a listener set before the first layout gets called.
     */
    public static void request(View view) {
        view.requestApplyInsets();
    }
}
