/*
 * Tests StartActivity's camera button: with no USB device it shows an alert that closes by itself,
 * with an attached device it reports connected, fills the static previewSizes and starts
 * MainActivity on a tap, and with the camera permission denied it explains where to grant it.
 * consentGiven puts every test in the same state: pending main-handler messages dropped, AppFlags
 * cleared, and privacy and onboarding stored as done. waitFor interleaves real sleeps, for the USB
 * monitor's thread, with advancing the paused main looper. applySupportedFormats is also called
 * directly with a JSON format list to check how sizes are deduplicated and ordered.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.executor.MainHandler;

import model.PreviewSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import config.AppFlags;

/** The camera button with and without a camera, and the format sizes. */
@RunWith(RobolectricTestRunner.class)
public class UsbHomeTest {
    Application app;

    @Before
    public void consentGiven() {
        app = RuntimeEnvironment.getApplication();
        // App's CrashReportTask would re-enter Looper.loop() on the test thread; it is dropped first.
        MainHandler.handler.removeCallbacksAndMessages(null);
        // AppFlags are static, so each flag is cleared to keep one test's camera state out of the
        // next.
        AppFlags.usbAttached = false;
        AppFlags.animationShown = false;
        AppFlags.cameraStarted = false;
        app.getSharedPreferences("PRIVACY_SP", Context.MODE_PRIVATE).edit().putBoolean("PRIVACY_SP_KEY", true).commit();
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_done", true).commit();
    }

    @Test
    public void noCameraShowsAlertClosedAfterThreeSeconds() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.iv_camera).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert's text is read from the framework's android.R.id.message view.
        assertEquals(app.getString(R.string.text_no_usbcamera),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The looper clock moves 3.1 s, just past the three seconds after which the alert must be
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(alert.isShowing());
    }

    @Test
    public void attachShowsConnectedFillsSizesTapOpensMainActivityDetachShowsDisconnected() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice camera = AppStart.standInCamera();
        // The second argument grants USB permission for the device, so only the runtime camera
        // permission matters here.
        shadowOf(usbManager).addOrUpdateUsbDevice(camera, true);
        // Already started once, so the connect does not start the camera by itself: only the tap does.
        AppFlags.cameraStarted = true;
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.connectText.getVisibility() == View.VISIBLE));
        assertTrue(waitFor(() -> StartActivity.previewSizes != null && !StartActivity.previewSizes.isEmpty()));

        activity.findViewById(R.id.iv_camera).performClick();
        // Starting MainActivity can follow posted steps, so the started-activity queue is polled;
        // getNextStartedActivity removes each intent it returns, so an intent of another class is
        // passed over on the next round.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        }));

        shadowOf(usbManager).removeUsbDevice(camera);
        // The broadcast goes through the application context, so the activity must be receiving
        // with a receiver that reaches it from there.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        assertTrue(waitFor(() -> activity.disconnectText.getVisibility() == View.VISIBLE));

        // The device field is set before the direct call, and the call's effect is then read from
        // the static previewSizes.
        activity.usbDevice = camera;
        // Four listed sizes, one repeated and out of order, must give three: 640x480, 1280x720 and
        // 1920x1080, so index 0 has width 640 and index 2 width 1920.
        StartActivity.applySupportedFormats(activity,
                "{\"formats\":[{\"index\":1,\"type\":6,\"default\":1,\"size\":[\"1280x720\",\"1920x1080\",\"640x480\",\"1280x720\"]}]}");
        assertEquals(3, StartActivity.previewSizes.size());
        assertEquals(640, ((PreviewSize) StartActivity.previewSizes.get(0)).width);
        assertEquals(1920, ((PreviewSize) StartActivity.previewSizes.get(2)).width);
    }

    /** Lets the USB monitor's thread and the main looper run until condition holds (20 s at most). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 200 ms of looper time make the 20 s limit on the looper clock, while the
        // real sleeps add only about 2 s of wall time.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
            // The real sleep lets other threads post to the main looper, and idleFor then runs
            // those messages and any delayed ones due within 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Returns false instead of throwing, so each caller turns a timeout into a failed
        // assertion.
        return false;
    }

    @Test
    public void attachedCameraWithCameraDeniedExplainsWithSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(AppStart.standInCamera(), true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With the camera permission denied, the click launches the permission request as an
        // activity started for a result, which is answered below.
        activity.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The answer carries the two extras the androidx permission contracts read: the names
        // requested and a matching array of results, here denied.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED});
        // RESULT_OK only means the request screen returned; the denial is in the results array and
        // must lead to the explanation that points to settings.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(explain.isShowing());
        assertEquals(app.getString(R.string.text_permission_explain_settings),
                ((TextView) explain.findViewById(android.R.id.message)).getText().toString());
    }
}
