package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.executor.MainHandler;
import config.AppFlags;

/** The home screen's USB listener (TypedDelegate type 21) and its disconnected watch (MultiRunnable case 18). */
@RunWith(RobolectricTestRunner.class)
public class DelegateRolesTest {

    @Test
    public void disconnectedWatchFindsTheCameraStillOnTheBus() {
        Application app = RuntimeEnvironment.getApplication();
        // App's CrashReportTask would re-enter Looper.loop() on the test thread; it is dropped first.
        MainHandler.handler.removeCallbacksAndMessages(null);
        UsbDevice camera = AppStart.standInCamera();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(camera, true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A detach event for a camera that is in fact still attached: the screen shows it as gone...
        activity.usbDeviceListener.onDetach(camera);
        assertFalse(AppFlags.usbAttached);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_disconnect).getVisibility());

        // ...until the watch, one second later, finds it on the bus again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(AppFlags.usbAttached);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_connect).getVisibility());
    }
}
