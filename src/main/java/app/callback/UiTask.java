/*
 * Runnable posted by the USB device listener that carries out one UI or camera step chosen by its
 * mode, reading and changing state on the listener's activity.
 */
package app.callback;

import android.view.View;

import com.teltaro.icamera.R;
import util.CameraModesAndHelpers;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

/**
 * Mode 0 runs after a disconnect, modes 1 and 3 hide the LED layout, mode 2 restarts the camera
 * handler, and any other mode (4 from onConnect) starts the preview.
 */
public final class UiTask implements Runnable {
    public final int mode;
    public final UsbDeviceListener owner;

    public UiTask(UsbDeviceListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.owner.activity.previewReady = false;
                // previewReady is cleared in both branches; switch buttons are disabled only in
                // dual-sensor mode.
                if (CameraModesAndHelpers.dualSensorMode) {
                    this.owner.activity.disableSwitchButtons();
                    return;
                }
                return;
            }
            case 1: {
                View layout = this.owner.activity.findViewById(R.id.led_control_layout);
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            case 2: {
                // Without a camera handler or USB monitor there is nothing to restart, so the task
                // does nothing.
                if (this.owner.activity.cameraHandler == null || this.owner.activity.usbMonitor == null) {
                    return;
                }
                // onDisconnect runs this mode on the activity's worker handler, directly when
                // already on that thread.
                this.owner.activity.cameraHandler.removeCallback(this.owner.activity.usbDeviceCallback);
                UVCCameraHandler cameraHandler = this.owner.activity.cameraHandler;
                // released is set before message 9 is queued, so handling of that message sees it.
                cameraHandler.released = true;
                cameraHandler.sendEmptyMessage(9);
                return;
            }
            case 3: {
                View layout = this.owner.activity.findViewById(R.id.led_control_layout);
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            default: {
                this.owner.activity.logSensorSwitchTrace("startPreview requested");
                // The listener posts this mode on the camera handler 1000 ms after connect, or
                // 3100 ms after a sensor switch.
                this.owner.activity.startPreview(5);
                return;
            }
        }
    }
}
