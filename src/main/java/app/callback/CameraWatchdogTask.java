/*
 * Runs one delayed camera step for the activity, chosen by action: 1 waits for the preview
 * surface, 0 sends a timeout report, and every other value reopens the same display because no
 * fresh frames arrived. The token, handler and control block are captured when the task is built.
 * They are handed back to the activity, which judges through isCallbackValid whether they are
 * still current before any step runs.
 */
package app.callback;

import com.teltaro.icamera.MainActivity;
import com.serenegiant.usb.UsbControlBlock;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

/**
 * A delayed camera check. Each action runs only if the token, camera handler and control block
 * still pass isCallbackValid, so a stale task does nothing.
 */
public final class CameraWatchdogTask implements Runnable
{
    public final int action;
    public final MainActivity activity;
    public final UVCCameraHandler cameraHandler;
    public final int token;
    public final UsbControlBlock controlBlock;
    
    public CameraWatchdogTask(final MainActivity activity, final int token, final UVCCameraHandler cameraHandler, final UsbControlBlock controlBlock, final int action) {
        this.action = action;
        this.activity = activity;
        this.token = token;
        this.cameraHandler = cameraHandler;
        this.controlBlock = controlBlock;
    }
    
    @Override
    public final void run() {
        // Case order does not matter here: 0 and 1 reach their own cases below, and only other
        // values run the default.
        switch (this.action) {
            default: {
                if (this.activity.isCallbackValid(this.token, this.cameraHandler, this.controlBlock)) {
                    this.activity.reopenSameDisplay(this.token, this.cameraHandler, this.controlBlock, "no fresh camera frames");
                }
                break;
            }
            case 1: {
                if (this.activity.isCallbackValid(this.token, this.cameraHandler, this.controlBlock)) {
                    this.activity.waitForPreviewSurface(this.token, this.cameraHandler, this.controlBlock, 5);
                    break;
                }
                break;
            }
            // Action 0 reports a timed-out camera operation for this token.
            case 0: {
                if (this.activity.isCallbackValid(this.token, this.cameraHandler, this.controlBlock)) {
                    this.activity.onSameDisplayFailed(this.token, "camera operation timeout");
                }
                break;
            }
        }
    }
}
