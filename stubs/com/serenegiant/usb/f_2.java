// Stand-in for com.serenegiant.usb.USBMonitor.UsbControlBlock (UVCCamera library, f_2 in the app's
// build): one opened USB device. Its connection j is the wire to the stand-in camera (UVCCamera.Link),
// which answers the vendor control requests the app sends (LED, sensor).
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.lang.ref.WeakReference;

public final class f_2 {
    /** The monitor that opened the device. */
    public final WeakReference<g_2> d;
    public final UsbDevice device;
    /** The open connection; null once closed. */
    public UsbDeviceConnection j;

    f_2(g_2 monitor, UsbDevice device) {
        this.d = new WeakReference<>(monitor);
        this.device = device;
        this.j = new UVCCamera.Link(device);
    }

    public synchronized UsbDeviceConnection d() {
        return j;
    }

    /**
     * Closes the connection and reports the disconnect to the monitor's listener on the calling thread
     * (for an unplug, the detach broadcast on the UI thread).
     */
    public void close() {
        synchronized (this) {
            if (j == null) {
                return;
            }
            j.close();
            j = null;
        }
        final g_2 monitor = d.get();
        if (monitor != null) {
            monitor.f.b(device, this);
        }
    }
}
