// Stand-in for com.serenegiant.usb.UVCCamera (UVCCamera library): the camera itself, a plain stand-in
// device. Opened on a control block it reports its supported formats as the JSON the native library
// gives; each preview frame is a drawn test picture (colour bars, reversed for sensor 1, with a caption
// naming the device, the sensor and the frame number); its Link, the control block's connection,
// answers the vendor control requests the app sends: wValue 0x50 the LED level (0 to 2), 0x51 the
// sensor (0 or 1); it refuses other values and any request once closed.
package com.serenegiant.usb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.util.Locale;

public class UVCCamera {
    /** One MJPEG format; entry 0 of size is the default size. */
    private static final String FORMATS = "{\"formats\":[{\"index\":1,\"type\":6,\"default\":1,"
            + "\"size\":[\"1280x720\",\"640x480\",\"1920x1080\"]}]}";
    public static final int[] BARS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN,
            Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK};

    private Link link;
    private UsbDevice device;
    private int openedSensor;
    private int frames;

    /** Opens the camera on the control block and returns its supported formats. */
    public String open(UsbControlBlock ctrlBlock) {
        UsbDeviceConnection connection = ctrlBlock.getConnection();
        if (!(connection instanceof Link) || ((Link) connection).closed) {
            throw new UnsupportedOperationException("open failed: device is not open");
        }
        link = (Link) connection;
        device = ctrlBlock.device;
        openedSensor = link.sensor;
        return FORMATS;
    }

    /** Releases the camera. */
    public void release() {
        link = null;
    }

    /**
     * Draws the next preview frame at the given size, or returns null once the device is gone.
     * With liveSensor a sensor switched by a control request shows at once, otherwise at the next open.
     */
    public Bitmap frame(int width, int height, boolean liveSensor) {
        Link wire = link;
        if (wire == null || wire.closed) {
            return null;
        }
        int sensor = liveSensor ? wire.sensor : openedSensor;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int bar = 0; bar < BARS.length; bar++) {
            paint.setColor(BARS[sensor == 0 ? bar : BARS.length - 1 - bar]);
            canvas.drawRect(width * bar / 8f, 0, width * (bar + 1) / 8f, height, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, width, height / 12f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 20f);
        canvas.drawText(String.format(Locale.US, "UVC %04x:%04x  sensor %d  #%d", device.getVendorId(),
                device.getProductId(), sensor, ++frames), width / 40f, height / 16f, paint);
        return bitmap;
    }

    /** The connection to the stand-in device: remembers and reports the LED level and the sensor. */
    public static final class Link extends UsbDeviceConnection {
        public volatile int led;
        public volatile int sensor;
        public volatile boolean closed;

        public Link(UsbDevice device) {
            super(device);
        }

        @Override
        public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            if (closed || (requestType & UsbConstants.USB_TYPE_MASK) != UsbConstants.USB_TYPE_VENDOR
                    || (value != 0x50 && value != 0x51) || length < 2) {
                return -1;
            }
            if ((requestType & UsbConstants.USB_ENDPOINT_DIR_MASK) == UsbConstants.USB_DIR_IN) {
                buffer[0] = (byte) (value == 0x50 ? led : sensor);
                buffer[1] = 0;
            } else if (buffer[0] < 0 || buffer[0] > (value == 0x50 ? 2 : 1)) {
                return -1;
            } else if (value == 0x50) {
                led = buffer[0];
            } else {
                sensor = buffer[0];
            }
            return 2;
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
