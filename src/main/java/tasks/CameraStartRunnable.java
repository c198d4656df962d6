package tasks;

import android.content.Intent;
import android.view.View;

import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.StartActivity;

/**
 * Kind 14: the delayed camera start of the home screen. It clears the gate, enables the camera
 * icon again and opens the camera screen.
 */
public final class CameraStartRunnable implements Runnable {
    public final StartActivity activity;
    public final int kind;
    public final View cameraIcon;

    public CameraStartRunnable(StartActivity activity, int kind, View cameraIcon) {
        this.activity = activity;
        this.kind = kind;
        this.cameraIcon = cameraIcon;
    }

    @Override
    public void run() {
        activity.cameraStartGate = null;
        activity.logTrace("camera start open MainActivity");
        cameraIcon.setEnabled(true);
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
