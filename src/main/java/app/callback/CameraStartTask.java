/*
 * Restarts the camera preview as a chain of posted steps. Mode 0 stops the preview and posts mode
 * 1 to the camera handler. Mode 1 hands mode 2 to the main handler. Mode 2 can tear down the
 * preview surface and reopen the device, resizes the preview, and posts mode 3 back to the camera
 * handler. That final default branch schedules a watchdog. Each step copies the same activity,
 * token, handler, control block and reopen flag, so modes 0 and 2 can end the chain when
 * isCallbackValid rejects them.
 */
package app.callback;

import android.os.Handler;
import android.view.Surface;

import app.executor.MainHandler;
import com.teltaro.icamera.MainActivity;
import com.serenegiant.widget.UVCCameraTextureView;
import com.serenegiant.usb.UsbControlBlock;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

public final class CameraStartTask implements Runnable{
    public final MainActivity activity;
    public final int token;
    public final UVCCameraHandler cameraHandler;
    public final UsbControlBlock controlBlock;
    public final boolean reopen;
    /**
     * Selects the step: 0, 1 and 2 are named cases, and any other value is the final watchdog
     * step.
     */
    public final int mode;

    public CameraStartTask(MainActivity activity, int token, UVCCameraHandler cameraHandler, UsbControlBlock controlBlock, boolean reopen, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.token = token;
        this.cameraHandler = cameraHandler;
        this.controlBlock = controlBlock;
        this.reopen = reopen;
    }

    // Each mode is one step of the camera restart sequence, alternating between the camera handler and the main thread.
    @Override
    public void run(){
        switch (mode){
            case 2:
                // A stale token, a replaced handler or a replaced control block ends the chain
                // here, and nothing further is posted.
                if (activity.isCallbackValid(token, cameraHandler, controlBlock)) {
                    if (reopen) {
                        // On reopen, the old preview surface is released and the view's field is
                        // cleared before the device is opened again.
                        UVCCameraTextureView uvcCameraTextureView = activity.cameraView;
                        Surface surface = uvcCameraTextureView.previewSurface;
                        if (surface != null) {
                            surface.release();
                            uvcCameraTextureView.previewSurface = null;
                        }
                        Handler handler = uvcCameraTextureView.renderHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(6);
                        }
                        // checkReleased runs before message 0 is sent, and that message carries
                        // controlBlock as its object.
                        cameraHandler.checkReleased();
                        cameraHandler.sendMessage(cameraHandler.obtainMessage(0, controlBlock));
                    }
                    activity.updatePreviewSize();
                    activity.applyPreviewSize();
                    cameraHandler.post(new CameraStartTask(activity, token, cameraHandler, controlBlock, reopen, 3));
                }
                break;

            case 1:
                // Runs on the camera handler's queue and only moves the chain over to the main
                // handler.
                MainHandler.handler.post(new CameraStartTask(activity, token, cameraHandler, controlBlock, reopen, 2));
                break;

            case 0:
                if (activity.isCallbackValid(token, cameraHandler, controlBlock)) {
                    if (reopen) {
                        // With reopen, the preview stop and message 1 are sent only if the camera
                        // is open. Without reopen, the preview stop is always requested.
                        if (cameraHandler.isOpened()) {
                            cameraHandler.requestStopPreview();
                            cameraHandler.sendEmptyMessage(1);
                        }
                    } else {
                        cameraHandler.requestStopPreview();
                    }
                    // Both go to the same handler queue, so step 1 runs after message 1 sent
                    // above.
                    cameraHandler.post(new CameraStartTask(activity, token, cameraHandler, controlBlock, reopen, 1));
                }
                break;

            default:
                // The watchdog starts in its mode 1, either 1000 ms after a reopen or 300 ms after
                // a plain restart.
                MainHandler.handler.postDelayed(
                        new CameraWatchdogTask(activity, token, cameraHandler, controlBlock, 1),
                        reopen ? 1000 : 300
                );
        }
    }
}
