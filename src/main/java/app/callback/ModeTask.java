/*
 * Runnable that routes one of three actions from the USB listener to the activity: mode 0 toggles
 * the capture mode, mode 1 moves a dual-sensor setup from one single camera to the other, and any
 * other mode fires the shutter.
 */
package app.callback;

import com.teltaro.icamera.MainActivity;
import util.CameraModesAndHelpers;

public final class ModeTask implements Runnable {
    public final int mode;
    public final UsbDeviceListener owner;

    public ModeTask(UsbDeviceListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                owner.activity.toggleCaptureMode();
                break;
            }
            case 1: {
                MainActivity activity = owner.activity;
                // Acts only in dual-sensor mode while dual camera is off; with only the main
                // camera enabled it calls retrySameDisplay with 1, with only the side camera with
                // 2, and with both or neither enabled it does nothing.
                if (CameraModesAndHelpers.dualSensorMode && !activity.dualCameraEnabled) {
                    if (activity.mainCameraEnabled && !activity.sideCameraEnabled) {
                        if (CameraModesAndHelpers.dualSensorMode) {
                            activity.retrySameDisplay(1);
                        } else {
                            activity.switchSensorCamera(1);
                        }
                    }
                    if (activity.sideCameraEnabled && !activity.mainCameraEnabled) {
                        if (CameraModesAndHelpers.dualSensorMode) {
                            activity.retrySameDisplay(2);
                        } else {
                            activity.switchSensorCamera(0);
                        }
                    }
                }
                break;
            }
            default: {
                owner.activity.onShutterClick();
                break;
            }
        }
    }
}
