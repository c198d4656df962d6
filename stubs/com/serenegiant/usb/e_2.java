// Stand-in for com.serenegiant.usb.USBMonitor.OnDeviceConnectListener (UVCCamera library, e_2 in the
// app's build): what a USB monitor reports about the devices it watches. Calls come on the
// monitor's worker thread (or a camera handler's thread for b).
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;

public interface e_2 {
    /** A device was attached or found by a bus scan. */
    void y(UsbDevice device);

    /** A device was detached. */
    void e(UsbDevice device);

    /** The device was opened after permission was granted; createNew is false for a block reused. */
    void f(UsbDevice device, f_2 ctrlBlock, boolean createNew);

    /** The device's control block was closed. */
    void b(UsbDevice device, f_2 ctrlBlock);

    /** The user refused permission for the device. */
    void w(UsbDevice device);
}
