/*
 * Stores the result code of a launched activity as a boolean under PRIVACY_SP_KEY. It also builds
 * the two explanation prompts used when permissions are denied. An OK result stores true. A
 * cancelled result stores false and closes the start screen. Any other result code changes
 * nothing. The two rationale methods differ only in their strings and in the boolean passed to
 * showDeniedExplanation: true for the plain explanation, and false for the one whose positive
 * button reads as going to settings.
 */
package app.callback;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.teltaro.icamera.R;
import com.teltaro.icamera.StartActivity;

import java.util.ArrayList;
import java.util.List;

import permission.RationaleScope;

public final class PermissionResultHandler implements ActivityResultCallback<ActivityResult> {

    public final StartActivity activity;

    public PermissionResultHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == StartActivity.RESULT_OK) {
            SharedPreferences.Editor edit = activity.getSharedPreferences("PRIVACY_SP", Context.MODE_PRIVATE).edit();
            edit.putBoolean("PRIVACY_SP_KEY", true);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            edit.apply();
        }else if (result.getResultCode() == StartActivity.RESULT_CANCELED) {
            SharedPreferences.Editor edit = activity.getSharedPreferences("PRIVACY_SP", Context.MODE_PRIVATE).edit();
            edit.putBoolean("PRIVACY_SP_KEY", false);
            edit.apply();
            // The false value is stored before finish, so a later launch reads it.
            activity.finish();
        }
    }

    public void showPermissionRationale(RationaleScope request, List<String> deniedPermissions) {
        String message = activity.getString(R.string.text_permission_explain);
        String positiveText = activity.getString(R.string.text_sure);
        String negativeText = activity.getString(R.string.text_cancel);
        request.request.showDeniedExplanation(request.task, true, deniedPermissions, message, positiveText, negativeText);
    }

    public void showSettingsRationale(RationaleScope request, ArrayList<String> permanentlyDeniedPermissions) {
        String message = activity.getString(R.string.text_permission_explain_settings);
        String positiveText = activity.getString(R.string.text_go_to_settings);
        String negativeText = activity.getString(R.string.text_cancel);
        request.request.showDeniedExplanation(request.task, false, permanentlyDeniedPermissions, message, positiveText, negativeText);
    }
}
