package com.teltaro.icamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;

import app.executor.MainHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the app the way a phone does, with the stand-in USB camera
 * attached, and saves a PNG of each screen it opens under target/. Run it with
 * {@code mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** A UVC camera as the USB bus reports it: class 239 subclass 2 protocol 1, a video interface. */
    public static UsbDevice standInCamera() {
        UsbInterface video = new UsbInterface(0, 0, "UVC", 14, 1, 0);
        UsbConfiguration config = new UsbConfiguration(1, "UVC", 0x80, 100);
        config.setInterfaces(new UsbInterface[] {video});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0c45, 0x6366, 239, 2, 1, "Stand-in",
                "USB Camera", "1.0", new UsbConfiguration[] {config}, "0001",
                false, false, false, false, true).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // App.onCreate posted CrashReportTask(0), which re-enters Looper.loop() on the main thread
        // to survive crashes; here the test thread is that thread, so the nested loop would never
        // return. It is dropped before the first idle.
        MainHandler.handler.removeCallbacksAndMessages(null);
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(standInCamera(), true);

        // First start: the home screen with the tour, and the privacy screen it opens for a result.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = open(launch, "1-first-start");
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        Activity privacy = open(request.intent, "2-privacy");

        // The user agrees, and steps through the tour to its end.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        shadowOf(home).receiveResult(request.intent, shadowOf(privacy).getResultCode(),
                shadowOf(privacy).getResultIntent());
        for (int step = 0; step < 4; step++) {
            home.findViewById(R.id.btnGotIt).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // Second start: neither the privacy screen nor the tour.
        open(launch, "3-second-start");
    }

    /** Opens the activity the intent names, and saves its screen and any dialog it shows. */
    private static Activity open(Intent intent, String name) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The bus scan runs every 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        save(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != before && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
        return activity;
    }

    /** Runs the main looper (and so the clock) while the other threads work, until the condition holds, for up to 20 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static void save(View view, String name) throws Exception {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
