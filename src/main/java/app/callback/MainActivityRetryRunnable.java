/*
 * Re-enters MainActivity.waitForPreviewSurface with the captured token, camera handler and control
 * block and one fewer retry, so each posted instance counts down one attempt; for example a
 * retryLeft of 3 calls it with 2.
 */
package app.callback;

import com.teltaro.icamera.MainActivity;
import com.serenegiant.usb.UsbControlBlock;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

public final class MainActivityRetryRunnable implements Runnable {

    public final MainActivity activity;

    public final int token;

    public final UVCCameraHandler cameraHandler;

    public final UsbControlBlock controlBlock;

    public final int retryLeft;

    public MainActivityRetryRunnable(MainActivity activity, int token, UVCCameraHandler cameraHandler, UsbControlBlock controlBlock, int retryLeft){
        this.activity = activity;
        this.token = token;
        this.cameraHandler = cameraHandler;
        this.controlBlock = controlBlock;
        this.retryLeft = retryLeft;
    }

    @Override
    public final void run() {
        activity.waitForPreviewSurface(token, cameraHandler, controlBlock, retryLeft - 1);
    }
}
