package dialog;

import android.app.Dialog;

/**
 * Kind 1: closes the dialog it holds, if it is still showing.
 */
public final class DismissDialogTask implements Runnable {
    public final Object target;
    public final int kind;

    public DismissDialogTask(Object target, int kind) {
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
