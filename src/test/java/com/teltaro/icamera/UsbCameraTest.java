package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;

import com.serenegiant.usb.UVCCamera;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import config.AppFlags;

/** The stand-in USB camera seen by the home screen, and photos and a video taken on the camera screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsbCameraTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);

    /** Lets time pass in 20 ms steps, running the main looper and the USB, camera and render threads. */
    private static void run(int millis) {
        for (int time = 0; time < millis; time += 20) {
            shadowMainLooper().idleFor(Duration.ofMillis(20));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowMainLooper().idle();
        }
    }

    @Test
    public void homeScreenSeesTheCameraComeAndGo() {
        app.getSharedPreferences("PRIVACY_SP", 0).edit().putBoolean("PRIVACY_SP_KEY", true).commit();
        app.getSharedPreferences("app_prefs", 0).edit().putBoolean("onboarding_done", true).commit();
        UsbDevice camera = AppStart.standInCamera();
        shadowOf(usbManager).addOrUpdateUsbDevice(camera, true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        run(2500);
        assertTrue(AppFlags.usbAttached);
        assertEquals("[640x480, 1280x720, 1920x1080]", sizes());

        shadowOf(usbManager).removeUsbDevice(camera);
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        run(200);
        assertFalse(AppFlags.usbAttached);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_disconnect).getVisibility());
    }

    private static String sizes() {
        StringBuilder text = new StringBuilder();
        for (Object item : StartActivity.previewSizes) {
            model.PreviewSize size = (model.PreviewSize) item;
            text.append(text.length() == 0 ? "" : ", ").append(size.width).append('x').append(size.height);
        }
        return "[" + text + "]";
    }

    @Test
    public void cameraScreenTakesPhotosAndRecordsAVideo() throws Exception {
        shadowOf(usbManager).addOrUpdateUsbDevice(AppStart.standInCamera(), true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppFlags.usbAttached = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
        assertTrue(activity.cameraHandler.e());
        assertNotNull(activity.cameraView.j);

        View shutter = activity.findViewById(R.id.iv_camera_take);
        shutter.performClick();
        run(200);
        app.getSharedPreferences("app_prefs", 0).edit().putBoolean("time_watermark_enabled", false).commit();
        shutter.performClick();
        run(200);
        File[] photos = new File(activity.getFilesDir(), "i-CameraPhotos").listFiles();
        Arrays.sort(photos);
        assertEquals(2, photos.length);
        Bitmap marked = decode(photos[0]);
        Bitmap plain = decode(photos[1]);
        assertBars(marked);
        assertBars(plain);
        assertTrue("the watermark is only on the first photo", watermarkPixels(marked, plain) > 100);

        activity.findViewById(R.id.mode_change).performClick();
        shutter.performClick();
        run(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_record_time).getVisibility());
        shutter.performClick();
        run(200);
        File[] videos = new File(activity.getFilesDir(), "i-CameraVideos").listFiles();
        assertEquals(1, videos.length);
        byte[] head = Arrays.copyOf(Files.readAllBytes(videos[0].toPath()), 12);
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("AVI ", new String(head, 8, 4, "US-ASCII"));

        activity.findViewById(R.id.led_100).performClick();
        assertEquals(2, ((UVCCamera.Link) activity.usbControlBlock.j).led);
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] data = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The eight colour bars of the stand-in camera's picture, across the photo's long side. */
    private static void assertBars(Bitmap photo) {
        boolean wide = photo.getWidth() > photo.getHeight();
        int length = wide ? photo.getWidth() : photo.getHeight();
        boolean forward = true;
        boolean backward = true;
        for (int bar = 0; bar < 8; bar++) {
            int along = (int) ((bar + 0.5f) * length / 8);
            int pixel = wide ? photo.getPixel(along, photo.getHeight() / 2) : photo.getPixel(photo.getWidth() / 2, along);
            forward &= near(pixel, UVCCamera.BARS[bar]);
            backward &= near(pixel, UVCCamera.BARS[7 - bar]);
        }
        assertTrue(forward || backward);
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
                && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    /** Pixels of the bottom-right corner, where the time is written, that differ between the photos. */
    private static int watermarkPixels(Bitmap a, Bitmap b) {
        int count = 0;
        for (int y = a.getHeight() * 9 / 10; y < a.getHeight(); y++) {
            for (int x = a.getWidth() / 3; x < a.getWidth(); x++) {
                count += near(a.getPixel(x, y), b.getPixel(x, y)) ? 0 : 1;
            }
        }
        return count;
    }
}
