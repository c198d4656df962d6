package app.callback;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;

import app.executor.AppLog;

import com.teltaro.icamera.StartActivity;
import com.serenegiant.usb.UsbControlBlock;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

/**
 * A runnable whose kind picks the job:
 * 5 (on a new thread): probes the camera's LED with a vendor IN read of the LED value (request 1,
 * wValue 80, 2 bytes), logs the answer and hands it to the LED row on the UI thread: shown when the read
 * answered, with the level read (0, 1 or 2) as LED state 1 to 3;
 * 6 (on the UI thread, dual-sensor mode): hands the control block to the camera handler, which
 * opens it (message 0);
 * 7 (on the UI thread): runs the home screen's queued USB UI action, logging its reason first.
 */
public final class UsbTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public UsbTask(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                UsbDeviceConnection connection = (UsbDeviceConnection) first;
                if (connection == null) {
                    AppLog.info("LED probe skipped: no connection");
                    return;
                }
                byte[] data = new byte[2];
                int result = connection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR, 1, 80, 0, data, 2, 1000);
                AppLog.info("LED probe result=" + result + " value=" + data[0]);
                UsbDeviceListener listener = (UsbDeviceListener) owner;
                listener.activity.runOnUiThread(new LedStateTask(listener, (UsbControlBlock) second,
                        result >= 0, result >= 0 ? data[0] + 1 : 0));
                return;
            }
            case 6: {
                UVCCameraHandler handler = (UVCCameraHandler) first;
                if (handler == null) {
                    return;
                }
                handler.checkReleased();
                handler.sendMessage(handler.obtainMessage(0, second));
                return;
            }
            default: {
                StartActivity activity = (StartActivity) owner;
                activity.logTrace("runUsbUiTask execute reason=" + first);
                ((Runnable) second).run();
            }
        }
    }
}
