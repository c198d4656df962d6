package androidx.activity.result;

import android.content.Intent;

import compat.CompatActivity;

/**
 * A result launcher registered by CompatActivity.registerForActivityResult: launch starts the
 * contract's activity under this launcher's request code, and deliver hands the parsed answer to
 * the callback.
 */
public final class ActivityResultLauncher {
    public final CompatActivity activity;
    public final int requestCode;
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;

    public ActivityResultLauncher(CompatActivity activity, int requestCode, ActivityResultContract contract, ActivityResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Object input) {
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    public void deliver(int resultCode, Intent data) {
        callback.onActivityResult(contract.parseResult(resultCode, data));
    }
}
