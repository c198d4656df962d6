package support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.callback.PermissionResultHandler;

import chain.PermissionTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Two roles. As the parameters of a DialogBuilder: context, title, messageOrPending (the message),
 * positiveTextOrGranted (the positive button text) and positiveListenerOrSettingsShown (its click
 * listener). As a permission request: the activity, the permissions to ask, the sets the steps fill
 * (positiveTextOrGranted: granted, denied, neverAsk: denied for good, rationale: already explained,
 * positiveListenerOrSettingsShown: already sent to settings) and the three listeners.
 * The shared fields are Objects because each role stores a different type in them.
 */
public class AlertParams {
    public Context context;
    public CharSequence title;

    public int originalOrientation;
    public Object positiveTextOrGranted;
    public Object denied;
    public Object rationale;
    public Object neverAsk;
    public Object messageOrPending;
    public Object positiveListenerOrSettingsShown;
    public Object skipped;
    public Activity activity;
    public Collection normalPermissions;
    public Collection specialPermissions;
    public PermissionResultHandler grantedListener;
    public PermissionResultHandler deniedListener;
    public PermissionResultHandler rationaleListener;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Shows the explanation for denied permissions. With showReason the positive button asks for
     * them again through task; otherwise it opens the app's settings page and the chain goes on.
     * The negative button lets the chain go on with the permissions still denied.
     */
    public void showDeniedExplanation(PermissionTask task, boolean showReason, List permissions, String message, String positiveText, String negativeText) {
        ((Set) (showReason ? rationale : positiveListenerOrSettingsShown)).addAll(permissions);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (showReason) {
                        task.requestAgain(new ArrayList<>(permissions));
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        task.finish();
                    }
                })
                .setNegativeButton(negativeText, (dialog, which) -> task.finish())
                .show();
    }

    /**
     * Ends the request: the locked orientation is given back, and when nothing stayed denied the
     * granted listener's screen starts the camera.
     */
    public void finishRequest() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(originalOrientation);
        }
        if (((Set) denied).isEmpty() && ((Set) neverAsk).isEmpty()) {
            grantedListener.activity.scheduleCameraStart();
        }
    }
}
