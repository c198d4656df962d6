package app.callback;

import android.hardware.usb.UsbDevice;

import tasks.MultiRunnable;

import com.serenegiant.usb.USBMonitor;

/**
 * A task picked by kind; kind 4, the one posted, reports device, found by the bus scan
 * (MultiRunnable.scanUsbDevices), to its monitor's listener as attached.
 */
public final class UsbDeviceFoundTask implements Runnable {
    public final Object scanner;
    public final Object device;
    public final int kind;
    public final boolean unusedFlag;

    public UsbDeviceFoundTask(Object scanner, Object device, int kind, boolean unusedFlag) {
        this.scanner = scanner;
        this.device = device;
        this.kind = kind;
        this.unusedFlag = unusedFlag;
    }

    /** Runs the task now. */
    public void runNow() {
        run();
    }

    @Override
    public void run() {
        ((USBMonitor) ((MultiRunnable) scanner).target).deviceListener.onAttach((UsbDevice) device);
    }
}
