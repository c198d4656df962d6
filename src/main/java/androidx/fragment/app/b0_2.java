package androidx.fragment.app;

import com.teltaro.icamera.MediaActivity;

import compat.CompatActivity;

/**
 * A back-press callback, called while enabled (a); c is the dispatcher it is registered with, told
 * when a changes. Kind 0 pops the back stack of fragment manager target; kind 1 takes
 * MediaActivity target out of edit mode.
 */
public final class b0_2 {
    public final Object target;
    public final int kind;
    public boolean a;
    public CompatActivity.BackDispatcher c;

    public b0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void handle() {
        if (kind == 0) {
            ((h0_2) target).popBackStack();
        } else {
            ((MediaActivity) target).exitEditMode();
        }
    }
}
