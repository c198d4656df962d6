package app.callback;

import com.teltaro.icamera.MainActivity;
import com.serenegiant.usb.UsbControlBlock;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

/**
 * A delayed camera check. Each action runs only if the index and helpers still pass
 * isCallbackValid, so a stale task does nothing.
 */
public final class CameraWatchdogTask implements Runnable
{
    public final int action;
    public final MainActivity activity;
    public final UVCCameraHandler cameraHelper;
    public final int index;
    public final UsbControlBlock usbHelper;
    
    public CameraWatchdogTask(final MainActivity activity, final int index, final UVCCameraHandler cameraHelper, final UsbControlBlock usbHelper, final int action) {
        this.action = action;
        this.activity = activity;
        this.index = index;
        this.cameraHelper = cameraHelper;
        this.usbHelper = usbHelper;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            // The default action reopens the display when camera frames stop arriving.
            default: {
                if (this.activity.isCallbackValid(this.index, this.cameraHelper, this.usbHelper)) {
                    this.activity.reopenSameDisplay(this.index, this.cameraHelper, this.usbHelper, "no fresh camera frames");
                }
                break;
            }
            // Action 1 waits again for a preview surface.
            case 1: {
                if (this.activity.isCallbackValid(this.index, this.cameraHelper, this.usbHelper)) {
                    this.activity.waitForPreviewSurface(this.index, this.cameraHelper, this.usbHelper, 5);
                    break;
                }
                break;
            }
            // Action 0 reports a timed-out camera operation for this index.
            case 0: {
                if (this.activity.isCallbackValid(this.index, this.cameraHelper, this.usbHelper)) {
                    this.activity.onSameDisplayFailed(this.index, "camera operation timeout");
                }
                break;
            }
        }
    }
}
