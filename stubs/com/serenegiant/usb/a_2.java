// Stand-in for com.serenegiant.usb.DeviceFilter under the name a_2 that the app's build gives it
// (StartActivity and the bus scan use this name, MainActivity the real one).
package com.serenegiant.usb;

public class a_2 extends DeviceFilter {
    public a_2(int vendorId, int productId, int usbClass, int usbSubclass, int usbProtocol, boolean exclude) {
        super(vendorId, productId, usbClass, usbSubclass, usbProtocol, exclude);
    }
}
