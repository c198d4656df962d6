package androidx.activity;

import android.app.Dialog;

/**
 * Kind 1: closes the dialog it holds, if it is still showing.
 */
public final class p_2 implements Runnable {
    public final Object target;
    public final int kind;

    public p_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        Dialog dialog = (Dialog) target;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
