/*
 * Runs one UI change on the start screen, chosen by mode. Mode 0 re-enables the camera button.
 * Modes 1 and 2 both show the USB-disconnected state and differ only in their trace text. Any
 * other mode stops the camera frame animation and drops it.
 */
package app.callback;

import android.view.View;

import com.teltaro.icamera.StartActivity;

public final class StartActivityUiTask implements Runnable {
    public final StartActivity activity;
    public final int mode;

    public StartActivityUiTask(StartActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode){
            default:
                // The reference is nulled after stop, so running this mode again does nothing.
                if (activity.cameraFrameAnimation != null) {
                    activity.logTrace("stopCameraFrameAnimation");
                    activity.cameraFrameAnimation.stop();
                    activity.cameraFrameAnimation = null;
                }
                break;

            case 2:
                activity.logTrace("handleUsbDetached execute show disconnected");
                activity.showUsbDisconnectedState();
                break;

            case 1:
                activity.logTrace("verifyUsbAfterAnimation execute disconnected ui");
                activity.showUsbDisconnectedState();
                break;

            case 0:
                activity.logTrace("resetCameraStartGate execute ui");
                View cameraButton = activity.cameraButton;
                // The button may not exist yet. The second trace line is logged whether or not it
                // was enabled.
                if (cameraButton != null) {
                    cameraButton.setEnabled(true);
                }
                activity.logTrace("resetCameraStartGate image enabled");
        }
    }
}
