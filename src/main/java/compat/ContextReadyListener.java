package compat;

import android.content.Context;

import app.callback.BaseActivity;

/**
 * Runs when the activity's context is ready, before its onCreate body: it takes the state the
 * activity saved under "androidx:appcompat".
 */
public final class ContextReadyListener {
    public final BaseActivity activity;

    public ContextReadyListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        activity.stateController.registry.consumeRestoredState("androidx:appcompat");
    }
}
