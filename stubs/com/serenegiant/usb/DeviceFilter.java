// Stand-in for com.serenegiant.usb.DeviceFilter (UVCCamera library): the <usb-device> entries of the
// app's res/xml/device_filter.xml, each matching devices by vendor, product, class, subclass and
// protocol (on the device or on one of its interfaces); an attribute left out matches anything.
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilter {
    public final int vendorId;
    public final int productId;
    public final int usbClass;
    public final int usbSubclass;
    public final int usbProtocol;
    /** Set by exclude="true": a device this entry matches is left out. */
    public final boolean exclude;

    public DeviceFilter(int vendorId, int productId, int usbClass, int usbSubclass, int usbProtocol, boolean exclude) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.usbClass = usbClass;
        this.usbSubclass = usbSubclass;
        this.usbProtocol = usbProtocol;
        this.exclude = exclude;
    }

    /** Reads every usb-device entry of res/xml/device_filter.xml, in file order. */
    public static List<DeviceFilter> getDeviceFilters(Context context) {
        List<DeviceFilter> filters = new ArrayList<>();
        int id = context.getResources().getIdentifier("device_filter", "xml", context.getPackageName());
        try (XmlResourceParser parser = context.getResources().getXml(id)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(attr(parser, "vendor-id"), attr(parser, "product-id"),
                            attr(parser, "class"), attr(parser, "subclass"), attr(parser, "protocol"),
                            parser.getAttributeBooleanValue(null, "exclude", false)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("can't read device_filter.xml", e);
        }
        return filters;
    }

    private static int attr(XmlResourceParser parser, String name) {
        return parser.getAttributeIntValue(null, name, -1);
    }

    private boolean matches(int cls, int subclass, int protocol) {
        return (usbClass == -1 || usbClass == cls)
                && (usbSubclass == -1 || usbSubclass == subclass)
                && (usbProtocol == -1 || usbProtocol == protocol);
    }

    /** Whether this entry matches the device. */
    public boolean matchesDevice(UsbDevice device) {
        if ((vendorId != -1 && device.getVendorId() != vendorId)
                || (productId != -1 && device.getProductId() != productId)) {
            return false;
        }
        if (matches(device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol())) {
            return true;
        }
        for (int index = 0; index < device.getInterfaceCount(); index++) {
            UsbInterface intf = device.getInterface(index);
            if (matches(intf.getInterfaceClass(), intf.getInterfaceSubclass(), intf.getInterfaceProtocol())) {
                return true;
            }
        }
        return false;
    }
}
