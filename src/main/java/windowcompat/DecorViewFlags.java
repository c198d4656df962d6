package windowcompat;

import android.view.View;

/**
 * The window's decor view, whose system UI flags the window controllers set and clear.
 */
public final class DecorViewFlags {
    public final View view;

    public DecorViewFlags(View view) {
        this.view = view;
    }

    public void setFlags(int flags, boolean on) {
        int visibility = view.getSystemUiVisibility();
        view.setSystemUiVisibility(on ? visibility | flags : visibility & ~flags);
    }
}
