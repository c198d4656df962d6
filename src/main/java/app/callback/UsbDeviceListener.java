/*
 * Reacts to USB camera events for the main activity: on connect it records the device IDs and
 * control block, hands the connection to the sensor and LED managers, then opens the camera
 * through its handler and schedules sensor setup and preview start; on disconnect it clears that
 * state, stops any recording and asks the camera handler to release. Detach, cancel and attaching
 * while finishing post the same sensor switch task to the main handler. In dual-sensor mode,
 * events from a control block whose monitor is not the activity's are ignored. UI changes go
 * through UiTask on the UI thread.
 */
package app.callback;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.util.Log;

import tasks.TargetTask;

import com.teltaro.icamera.MainActivity;
import com.serenegiant.usb.OnDeviceConnectListener;
import com.serenegiant.usb.UsbControlBlock;
import util.CameraModesAndHelpers;
import app.executor.AppLog;
import app.executor.MainHandler;
import widget.TypedDelegate;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

public final class UsbDeviceListener implements OnDeviceConnectListener {
    public final MainActivity activity;

    public UsbDeviceListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts a task with code 17 to the UI thread and also logs the message as an error with no
     * throwable.
     */
    public void logMessage(String message) {
        TargetTask task = new TargetTask(this, 17);
        activity.runOnUiThread(task);
        AppLog.error(message, null);
    }

    @Override
    public void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock) {
        // In dual-sensor mode, a disconnect from a control block whose weakMonitor does not hold
        // this activity's usbMonitor is ignored.
        if (CameraModesAndHelpers.dualSensorMode && ctrlBlock.weakMonitor.get() != this.activity.usbMonitor) return;
        this.activity.logSensorSwitchTrace("usb onDisconnect");
        this.activity.sensorState.reset();
        this.activity.runOnUiThread(new UiTask(this, 0));
        if (this.activity.ledControlManager != null) {
            this.activity.ledControlManager.connection = null;
        }
        final TypedDelegate sensorConnection = this.activity.sensorConnection;
        if (sensorConnection != null) {
            AppLog.info("SENSOR_SWITCH_TRACE SensorControlManager clearConnection conn=" + System.identityHashCode((UsbDeviceConnection) sensorConnection.target));
            sensorConnection.target = null;
        }
        this.activity.sensorSwitchInProgress = false;
        this.activity.waitingPreviewFrame = false;
        // Incrementing switchToken makes it differ from any value captured before this disconnect.
        this.activity.switchToken += 1;
        this.activity.sensorSupported = false;
        this.activity.lockedUntilReconnect = false;
        // -1 marks that no device is attached; onConnect stores the real IDs on the next
        // connect.
        this.activity.vendorId = -1;
        this.activity.productId = -1;
        this.activity.usbControlBlock = null;
        this.activity.usbPermissionRequested = false;
        this.activity.runOnUiThread(new UiTask(this, 1));
        final UVCCameraHandler cameraHandler = this.activity.cameraHandler;
        if (cameraHandler == null) {
            return;
        }
        // A running recording is stopped before the handler is told to release.
        if (cameraHandler.isRecording()) {
            this.activity.stopRecording();
        }
        final UiTask runnable = new UiTask(this, 2);
        // Runs the task on the worker thread, directly when already on it.
        synchronized (this.activity) {
            final Handler handler = this.activity.handler;
            if (handler == null) {
                return;
            }
            try {
                handler.removeCallbacks(runnable);
                if (this.activity.threadId == Thread.currentThread().getId()) {
                    runnable.run();
                } else {
                    this.activity.handler.post(runnable);
                }
            } catch (final Exception ignored) {}
        }
    }

    @Override
    public void onDetach(UsbDevice device) {
        this.activity.sensorState.reset();
        MainHandler.handler.post(new SensorSwitchTask(this.activity, 5));
        // Set after posting; onConnect and onAttach both check this flag.
        this.activity.finishing = true;
    }

    @Override
    public void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew) {
        // In dual-sensor mode, a connect that arrives while the activity is not running is ignored
        // before any state is touched.
        if (CameraModesAndHelpers.dualSensorMode && !this.activity.running) return;
        if (CameraModesAndHelpers.dualSensorMode
                && ctrlBlock.weakMonitor.get() != this.activity.usbMonitor) return;
        int vid = device.getVendorId();
        int pid = device.getProductId();
        // The IDs are stored before the finishing check, so they are updated even when the rest of
        // the connect is skipped.
        this.activity.vendorId = vid;
        this.activity.productId = pid;
        AppLog.info("USB_DEVICE_onConnect: VID=" +
                java.lang.Integer.toHexString(vid) + " PID=" +
                java.lang.Integer.toHexString(pid));
        this.activity.logSensorSwitchTrace("usb onConnect createNew=" + createNew);
        if (this.activity.finishing) {
            return;
        }
        this.activity.usbControlBlock = ctrlBlock;
        this.activity.lockedUntilReconnect = false;
        final TypedDelegate sensorConnection = this.activity.sensorConnection;
        if (sensorConnection != null) {
            UsbDeviceConnection conn;
            // Reads connection while holding the control block's monitor.
            synchronized (ctrlBlock) {
                conn = ctrlBlock.connection;
            }
            sensorConnection.target = conn;
            AppLog.info("SENSOR_SWITCH_TRACE SensorControlManager setConnection conn=" + System.identityHashCode(conn));
        }
        // With an LED manager, the connection is given to it, the LED layout is hidden, and
        // UsbTask mode 5 runs on a new background thread with the connection and control block.
        if (this.activity.ledControlManager != null) {
            this.activity.ledControlManager.connection = ctrlBlock.getConnection();
            AppLog.info("LED: connection set to ledControlManager (VID=" + Integer.toHexString(vid) + " PID=" + Integer.toHexString(pid) + ")");
            this.activity.runOnUiThread(new UiTask(this, 3));
            UsbDeviceConnection connection = ctrlBlock.getConnection();
            Log.i("ICameraLED", "connected VID=" + Integer.toHexString(vid) + " PID=" + Integer.toHexString(pid));
            new Thread(new UsbTask(this, connection, ctrlBlock, 5)).start();
        }
        // Dual-sensor mode hands the camera handler and control block to UsbTask mode 6 on the UI
        // thread and skips the direct open and the delayed tasks below.
        if (CameraModesAndHelpers.dualSensorMode) {
            final UVCCameraHandler handler = this.activity.cameraHandler;
            this.activity.runOnUiThread(new UsbTask(this, handler, ctrlBlock, 6));
            return;
        }
        final UVCCameraHandler cameraHandler = this.activity.cameraHandler;
        // cameraHandler must be non-null here. Unlike onDisconnect, there is no check, so a null
        // throws NullPointerException.
        cameraHandler.checkReleased();
        // Message 0 carries the control block to the camera handler.
        cameraHandler.sendMessage(cameraHandler.obtainMessage(0, ctrlBlock));
        // Preview start waits 1000 ms normally and 3100 ms after a sensor switch; the dual-sensor
        // check always passes here because that mode returned above.
        long startDelayMs = 1000L;
        if (!CameraModesAndHelpers.dualSensorMode && MainActivity.sensorSwitched) {
            startDelayMs = 3100L;
        }
        this.activity.logSensorSwitchTrace("schedule initSensorState delayMs=" + 600 + ", startPreview delayMs=" + startDelayMs);
        // Sensor state setup at 600 ms is queued to run before preview start at 1000 or 3100 ms,
        // both on the camera handler.
        this.activity.cameraHandler.postDelayed(new SensorSwitchTask(this.activity, 6), 600L);
        this.activity.cameraHandler.postDelayed(new UiTask(this, 4), startDelayMs);
    }

    @Override
    public void onCancel(UsbDevice device) {
        // Cancel posts the same sensor switch task as detach but leaves finishing unchanged.
        MainHandler.handler.post(new SensorSwitchTask(this.activity, 5));
    }

    @Override
    public void onAttach(UsbDevice device) {
        // While finishing, no rescan happens; the same task as onCancel is posted instead.
        if (this.activity.finishing) {
            MainHandler.handler.post(new SensorSwitchTask(this.activity, 5));
            return;
        }
        // Otherwise the attached device is picked up by rescanning the USB devices.
        this.activity.checkUsbDevices();
    }
}
