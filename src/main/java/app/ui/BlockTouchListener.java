package app.ui;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch, so the screen under the onboarding overlay can't be used. */
public final class BlockTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
