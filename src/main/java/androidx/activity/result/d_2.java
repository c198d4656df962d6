package androidx.activity.result;

import android.content.Intent;

import androidx.fragment.app.f0_2;

import compat.CompatActivity;

/**
 * A result launcher registered by CompatActivity.k: a starts the contract's activity under this
 * launcher's request code, and deliver hands the parsed answer to the callback.
 */
public final class d_2 {
    public final CompatActivity activity;
    public final int requestCode;
    public final f0_2 contract;
    public final ActivityResultCallback callback;

    public d_2(CompatActivity activity, int requestCode, f0_2 contract, ActivityResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void a(Object input) {
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    public void deliver(int resultCode, Intent data) {
        callback.onActivityResult(contract.parseResult(resultCode, data));
    }
}
