package app.callback;

import com.teltaro.icamera.MainActivity;
import com.serenegiant.usb.UsbControlBlock;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

/**
 * Calls waitForPreviewSurface again with the same token, handler and device and one fewer try, so
 * retryLeft 3 becomes 2.
 */
public final class MainActivityRetryRunnable implements Runnable {

    public final MainActivity activity;

    public final int token;

    public final UVCCameraHandler camera;

    public final UsbControlBlock usbDevice;

    public final int retryLeft;

    public MainActivityRetryRunnable(MainActivity activity, int token, UVCCameraHandler camera, UsbControlBlock usbDevice, int retryLeft){
        this.activity = activity;
        this.token = token;
        this.camera = camera;
        this.usbDevice = usbDevice;
        this.retryLeft = retryLeft;
    }

    @Override
    public final void run() {
        activity.waitForPreviewSurface(token, camera, usbDevice, retryLeft - 1);
    }
}
