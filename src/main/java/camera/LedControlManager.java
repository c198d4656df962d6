package camera;

import android.hardware.usb.UsbDeviceConnection;

/**
 * Holds the camera's USB connection for the LED control requests; null while no camera is
 * connected.
 */
public final class LedControlManager {
    public UsbDeviceConnection connection;
}
