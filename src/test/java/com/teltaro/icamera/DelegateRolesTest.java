package com.teltaro.icamera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppFlags;

/** Roles of the int-picked classes that screens reach: the home screen's USB listener and the PDF error callback. */
@RunWith(RobolectricTestRunner.class)
public class DelegateRolesTest {

    @Test
    public void usbListenerAndDisconnectedWatchTrackTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        UsbDevice camera = AppStart.standInCamera();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(camera, true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AppFlags.usbAttached = false;
        activity.usbDeviceListener.y(camera);
        assertTrue(AppFlags.usbAttached);

        // A detach clears the flag; the disconnected watch then finds the camera still on the bus.
        activity.usbDeviceListener.e(camera);
        assertFalse(AppFlags.usbAttached);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppFlags.usbAttached);
    }

    @Test
    public void pdfLoadErrorKeepsTheViewerOpen() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.pdf");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a pdf".getBytes("UTF-8"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("pdfPath", broken.getPath());
        PdfViewerActivity activity = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
