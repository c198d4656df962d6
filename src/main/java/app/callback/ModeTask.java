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
                MainActivity a = owner.activity;
                a.toggleCaptureMode();
                break;
            }
            case 1: {
                MainActivity a = owner.activity;
                // Acts only in dual-sensor mode with dual view off. Main only maps to 1 and side
                // only to 2. With both or neither enabled, nothing happens.
                if (CameraModesAndHelpers.dualSensorMode && !a.dualCameraEnabled) {
                    if (a.mainCameraEnabled && !a.sideCameraEnabled) {
                        if (CameraModesAndHelpers.dualSensorMode) {
                            a.retrySameDisplay(1);
                        } else {
                            a.switchSensorCamera(1);
                        }
                    }
                    if (a.sideCameraEnabled && !a.mainCameraEnabled) {
                        if (CameraModesAndHelpers.dualSensorMode) {
                            a.retrySameDisplay(2);
                        } else {
                            a.switchSensorCamera(0);
                        }
                    }
                }
                break;
            }
            // Any mode other than 0 and 1 triggers the shutter.
            default: {
                MainActivity a = owner.activity;
                a.onShutterClick();
                break;
            }
        }
    }
}
