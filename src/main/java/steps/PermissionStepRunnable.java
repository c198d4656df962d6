package steps;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import chain.PermissionTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import support.AlertParams;
import permission.RationaleScope;

/**
 * One step of the permission chain, picked by kind: 4 asks the normal runtime permissions; 0, 6
 * and 7 ask background location, notifications and background body sensors; 1, 2, 3 and 5 check
 * the settings-granted overlay, write-settings, all-files and install permissions. A step whose
 * permission was not asked for goes straight on.
 */
public final class PermissionStepRunnable extends PermissionTask {
    public static final String[] SPECIAL = {
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            null,
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.POST_NOTIFICATIONS",
            "android.permission.BODY_SENSORS_BACKGROUND"};

    public final int kind;

    public PermissionStepRunnable(AlertParams request, int kind) {
        super(request);
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            request(new ArrayList<>(request.normalPermissions));
            return;
        }
        String permission = SPECIAL[kind];
        if (!request.specialPermissions.contains(permission)) {
            finish();
            return;
        }
        if (kind == 0 || kind == 6 || kind == 7) {
            request(new ArrayList<>(Arrays.asList(permission)));
            return;
        }
        Activity activity = request.getActivity();
        boolean allowed;
        if (kind == 1) {
            allowed = Settings.canDrawOverlays(activity);
        } else if (kind == 2) {
            allowed = Settings.System.canWrite(activity);
        } else if (kind == 3) {
            allowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
        } else {
            allowed = activity.getPackageManager().canRequestPackageInstalls();
        }
        ((Set) (allowed ? request.positiveTextOrGranted : request.denied)).add(permission);
        finish();
    }

    @Override
    public void requestAgain(List permissions) {
        request(permissions);
    }

    /** Asks the ones not yet granted through a headless fragment; granted ones go straight on. */
    public void request(List permissions) {
        Activity activity = request.getActivity();
        ArrayList<String> missing = new ArrayList<>();
        for (Object permission : permissions) {
            if (activity.checkSelfPermission((String) permission) == PackageManager.PERMISSION_GRANTED) {
                ((Set) request.positiveTextOrGranted).add(permission);
            } else {
                missing.add((String) permission);
            }
        }
        if (missing.isEmpty()) {
            finish();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.step = this;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /**
     * Sorts the answers: granted, denied with a rationale to show, or denied for good. Denied ones
     * are explained once through the rationale listener, ones denied for good once through the
     * denied listener (settings); after that the chain goes on.
     */
    public void onRequestResult(String[] permissions, int[] results) {
        Activity activity = request.getActivity();
        Set granted = (Set) request.positiveTextOrGranted;
        Set denied = (Set) request.denied;
        Set neverAsk = (Set) request.neverAsk;
        ArrayList<String> deniedNow = new ArrayList<>();
        ArrayList<String> neverAskNow = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            denied.remove(permission);
            neverAsk.remove(permission);
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (activity.shouldShowRequestPermissionRationale(permission)) {
                denied.add(permission);
                deniedNow.add(permission);
            } else {
                neverAsk.add(permission);
                neverAskNow.add(permission);
            }
        }
        deniedNow.removeAll((Set) request.rationale);
        neverAskNow.removeAll((Set) request.positiveListenerOrSettingsShown);
        if (!deniedNow.isEmpty() && request.rationaleListener != null) {
            request.rationaleListener.showPermissionRationale(new RationaleScope(request, this), deniedNow);
        } else if (!neverAskNow.isEmpty() && request.deniedListener != null) {
            request.deniedListener.showSettingsRationale(new RationaleScope(request, this), neverAskNow);
        } else {
            finish();
        }
    }

    /** Receives the answer of one runtime request and removes itself. */
    public static final class RequestFragment extends Fragment {
        public PermissionStepRunnable step;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (step != null) {
                step.onRequestResult(permissions, grantResults);
            }
        }
    }
}
