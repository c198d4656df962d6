// Stand-in for USBMonitor.OnDeviceConnectListener (UVCCamera library), here a top-level type: what
// a USB monitor reports about the devices it watches. Calls come on the monitor's worker thread (or
// the closing thread for onDisconnect).
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;

public interface OnDeviceConnectListener {
    /** A device was attached or found by a bus scan. */
    void onAttach(UsbDevice device);

    /** A device was detached. */
    void onDetach(UsbDevice device);

    /** The device was opened after permission was granted; createNew is false for a block reused. */
    void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

    /** The device's control block was closed. */
    void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

    /** The user refused permission for the device. */
    void onCancel(UsbDevice device);
}
