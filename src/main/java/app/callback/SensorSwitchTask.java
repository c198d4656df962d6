/*
 * Runs one of several sensor and device steps on the main activity, chosen by mode. Mode 6, and
 * any unlisted mode, starts a thread for mode 2. Mode 2 reads the active sensor over USB and posts
 * the reading to the UI thread as a SensorResultTask. Mode 1 rebuilds the camera handler and asks
 * for USB devices again. Mode 4 restarts the preview and waits for a frame under a new token. Mode
 * 0 re-enables the switches once no switch is running. Mode 3 resets the zoom icon, and mode 5
 * closes the activity.
 */
package app.callback;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;

import model.PreviewSize;
import config.AppFlags;
import app.executor.AppLog;
import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.R;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

public final class SensorSwitchTask implements Runnable{
    public final MainActivity activity;
    public final int mode;

    public SensorSwitchTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run(){
        switch (mode){
            case 5:
                activity.finish();
                break;
            case 4:
                activity.waitingPreviewFrame = true;
                // The token is incremented before startPreview, so the frame wait below is tied to
                // this restart's value.
                activity.switchToken++;
                activity.logSensorSwitchTrace("restart preview after sensor switch token=" + activity.switchToken);
                // The start time is taken before the preview request, so the wait is measured from
                // the request.
                activity.frameWaitStartTime = System.currentTimeMillis();
                activity.logSensorSwitchTrace("startPreview requested");
                activity.startPreview(5);
                activity.waitPreviewFrame(activity.switchToken, 2);
                break;
            case 3:
                // Clears the zoom view's background, shows the x1 image and scale 1, and records
                // lastZoom as false.
                activity.zoomView.setBackground(null);
                activity.zoomView.setImageResource(R.drawable.x1);
                activity.updateZoomIcon(1f);
                activity.lastZoom = false;
                break;
            case 2:
                // getSensor can block for about 4.75 s, so this mode must run off the UI thread,
                // as mode 6 arranges. Its result goes back through runOnUiThread because
                // SensorResultTask changes views.
                int result = getSensor();
                activity.runOnUiThread(new SensorResultTask(activity, result, 2));
                break;
            case 1:
                // Recovery proceeds only while the activity is not finishing and has both its USB
                // monitor and texture view. Otherwise the pending-record flag is dropped.
                if (!activity.finishing && activity.usbMonitor != null && activity.textureView != null) {
                    PreviewSize defaultPreviewSize = activity.getDefaultPreviewSize();
                    AppLog.info("Device recovery create camera handler preview size=" + defaultPreviewSize.width + "x" + defaultPreviewSize.height);
                    // The handler is created at the default size and then resized. Its callbacks
                    // and listeners are attached before checkUsbDevices asks for access, so they
                    // are in place when the device opens.
                    activity.cameraHandler = UVCCameraHandler.createHandler(
                            activity,
                            activity.textureView,
                            defaultPreviewSize.width,
                            defaultPreviewSize.height
                    );
                    // Live sensor mode is the inverse of the legacy dual-sensor flag.
                    activity.cameraHandler.setLiveSensor(!AppFlags.legacyDualSensor);
                    activity.updatePreviewSize();
                    activity.applyPreviewSize();
                    activity.cameraHandler.addCallback(activity.usbDeviceCallback);
                    activity.cameraHandler.setFrameDeviceListener(activity.frameCallback);
                    activity.cameraHandler.setSensorDeviceListener(activity.sensorCallback);
                    UVCCameraHandler cameraHandler = activity.cameraHandler;
                    // The view's current rotation is copied into both the static photo rotation
                    // and this handler's record rotation.
                    int rotate = activity.cameraView.getRotate();
                    UVCCameraHandler.photoRotation = rotate;
                    cameraHandler.recordRotation = rotate;
                    // Audio recording defaults to on when the preference has never been written.
                    boolean recorderEnabled = activity.getSharedPreferences("RECORDER_SP", Context.MODE_PRIVATE).getBoolean("RECORDER_SP_KEY", true);
                    UVCCameraHandler.recordAudio = recorderEnabled;
                    activity.logRotationTrace("device recovery request usb permission again");
                    activity.checkUsbDevices();
                } else {
                    activity.hasPendingRecord = false;
                    activity.logRotationTrace("device recovery abort before reopen");
                }
                break;
            case 0:
                // Controls stay as they are while a switch is in progress or while no sensor is
                // available.
                if (!activity.sensorSwitchInProgress) {
                    if (activity.isSensorAvailable()){
                        activity.refreshSwitchEnabled();
                        activity.logSensorSwitchTrace("sensor switch cooldown finished, controls enabled");
                    }
                }
                break;
            case 6:
            default:
                activity.logSensorSwitchTrace("initSensorState enter");
                if (!AppFlags.legacyDualSensor && activity.sensorConnection !=null && activity.sensorConnection.hasConnection()) {
                    // sensorSupported stays false until the background read returns 0 or 1, and
                    // SensorResultTask sets it true again in that case.
                    activity.sensorSupported = false;
                    new Thread(new SensorSwitchTask(activity, 2)).start();
                } else {
                    activity.logSensorSwitchTrace(
                        "initSensorState skip: legacy=" + AppFlags.legacyDualSensor
                                + ", managerNull=" + (activity.sensorConnection == null)
                                + ", connected=" + (activity.sensorConnection != null && activity.sensorConnection.hasConnection())
                    );
                }
        }
    }

    /**
     * Makes up to four reads with 250 ms sleeps between them, and returns the first reading that
     * is 0 or 1, or -1 if all fail. A read counts only when controlTransfer returns exactly 2
     * bytes. For example, a reply of [3, 0] gives 3 & 1 = 1. Without a connection and target, an
     * attempt gives -1 without any transfer but still sleeps. The worst case is 4 × 1000 ms
     * timeouts plus 3 × 250 ms, which is 4750 ms.
     */
    private int getSensor(){
        for (int attempt = 0; attempt <= 3; attempt++) {
            activity.logSensorSwitchTrace("getSensor attempt=" + (attempt + 1) + "/4");
            int result = -1;
            if (activity.sensorConnection !=null && activity.sensorConnection.hasConnection() && activity.sensorConnection.target != null) {
                byte[] buffer = new byte[2];
                long start = System.currentTimeMillis();
                // Vendor IN request; bit 0 of the first reply byte is the active sensor
                result = ((UsbDeviceConnection) activity.sensorConnection.target).controlTransfer(
                        UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR,
                        129,
                        81,
                        0,
                        buffer,
                        2,
                        1000
                );
                long cost = System.currentTimeMillis() - start;
                AppLog.info("SENSOR_SWITCH_TRACE controlTransfer GET_SENSOR result="
                        + result + ", buffer=[" + buffer[0] + "," + buffer[1]
                        + "], costMs=" + cost
                        + ", conn=" + System.identityHashCode((UsbDeviceConnection) activity.sensorConnection.target));
                AppLog.info("Sensor GET result=" + result + " buffer=[" + buffer[0] + "," + buffer[1] + "]");

                if (result == 2) {
                    result = buffer[0] & 0x01;
                } else {
                    result = -1;
                }
            }
            activity.logSensorSwitchTrace("getSensor result=" + result + ", attempt=" + (attempt + 1));

            if (result == 0 || result == 1) return result;

            // There is no sleep after the fourth attempt.
            if (attempt < 3) {
                try {
                    Thread.sleep(250L);
                } catch (InterruptedException ignored) {
                    // The interrupt flag is restored and the loop goes on. With the flag set,
                    // later sleeps throw at once, so the remaining attempts run without delay.
                    Thread.currentThread().interrupt();
                }
            }
        }

        return -1;
    }
}
