package compat;

import com.teltaro.icamera.MediaActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A back-press callback, called while enabled; dispatcher is the one it is registered with, told
 * when enabled changes. Kind 0 pops the back stack of fragment manager target; kind 1 takes
 * MediaActivity target out of edit mode.
 */
public final class BackPressCallback {
    public final Object target;
    public final int kind;
    public boolean enabled;
    public CompatActivity.BackDispatcher dispatcher;

    public BackPressCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void handle() {
        if (kind == 0) {
            ((FragmentManager) target).popBackStack();
        } else {
            ((MediaActivity) target).exitEditMode();
        }
    }
}
