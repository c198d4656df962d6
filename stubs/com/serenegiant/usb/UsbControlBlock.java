// Stand-in for USBMonitor.UsbControlBlock (UVCCamera library), here a top-level type: one opened
// USB device. Its connection is the wire to the stand-in camera (UVCCamera.Link), which answers the
// vendor control requests the app sends (LED, sensor).
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.lang.ref.WeakReference;

public final class UsbControlBlock {
    /** The monitor that opened the device. */
    public final WeakReference<USBMonitor> weakMonitor;
    public final UsbDevice device;
    /** The open connection; null once closed. */
    public UsbDeviceConnection connection;

    UsbControlBlock(USBMonitor monitor, UsbDevice device) {
        this.weakMonitor = new WeakReference<>(monitor);
        this.device = device;
        this.connection = new UVCCamera.Link(device);
    }

    public synchronized UsbDeviceConnection getConnection() {
        return connection;
    }

    /**
     * Closes the connection and reports the disconnect to the monitor's listener on the calling thread
     * (for an unplug, the detach broadcast on the UI thread).
     */
    public void close() {
        synchronized (this) {
            if (connection == null) {
                return;
            }
            connection.close();
            connection = null;
        }
        final USBMonitor monitor = weakMonitor.get();
        if (monitor != null) {
            monitor.deviceListener.onDisconnect(device, this);
        }
    }
}
