/*
 * Exercises MainActivity and SetActivity under Robolectric with the USB camera from AppStart
 * attached and camera and audio permission granted. The worker threads run for real, so the tests
 * wait through AppStart.await, which advances the paused main looper in 100 ms steps until a
 * condition holds. MainActivity and StartActivity keep static fields that outlive an activity, so
 * attachCamera resets them before every test.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.callback.UsbTask;

import com.serenegiant.usb.UVCCamera;

import config.AppFlags;
import model.PreviewSize;

/**
 * The camera screen with the stand-in USB camera attached. A plain Application:
 * App posts CrashReportTask, whose Looper.loop() would never let the paused main looper go idle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CameraScreenTest {
    private Application app;

    @Before
    public void attachCamera() {
        app = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // The true argument marks the app as holding USB permission for this device.
        shadowOf(usbManager).addOrUpdateUsbDevice(AppStart.standInCamera(), true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppFlags.usbAttached = true;
        // -1 means no sensor has been chosen yet, so the later wait for 1 passes only after a real
        // switch.
        MainActivity.lastSensor = -1;
        MainActivity.sensorSwitched = false;
        StartActivity.previewSizes = null;
        StartActivity.customSizes = null;
    }


    /**
     * setup() runs create, start and resume. The wait then holds for up to 20 s, until the handler
     * is previewing and the view has shown a frame.
     */
    private MainActivity startPreviewing(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity activity = controller.setup().get();
        AppStart.await("preview frames", () -> activity.cameraHandler != null && activity.cameraHandler.isPreviewing()
                && activity.cameraView.shownFrame != null);
        return activity;
    }

    /**
     * listFiles returns null while the folder does not exist yet, so an empty array is returned
     * and counts read 0 before the first save.
     */
    private static File[] files(Context context, String folder) {
        File[] files = new File(context.getFilesDir(), folder).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Summed channel differences of two pictures over a box given in shares of their size. */
    private static long difference(Bitmap a, Bitmap b, float x0, float y0, float x1, float y1) {
        long sum = 0;
        // Box edges scale with the size of a: on 640x480, shares 0.5–1 by 0.9–1 cover x 320–639
        // and y 432–479. b is read at the same coordinates, so it must be at least as large as a.
        for (int px = (int) (a.getWidth() * x0); px < a.getWidth() * x1; px++) {
            for (int py = (int) (a.getHeight() * y0); py < a.getHeight() * y1; py++) {
                int p = a.getPixel(px, py);
                int q = b.getPixel(px, py);
                // Each pixel adds at most 765, which is three channel gaps of 255.
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        return sum;
    }

    /** Every shown switch of the top row has its own place, left to right. */
    private static void assertSwitchesApart(MainActivity activity) {
        // Drains the main looper so pending layout finishes before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = activity.modeSwitchLayout;
        // Holds the right edge of the last visible icon. Each next visible icon must start at or
        // after it and have nonzero width.
        int right = Integer.MIN_VALUE;
        for (int i = 0; i < row.getChildCount(); i++) {
            View icon = row.getChildAt(i);
            if (icon.getVisibility() != View.GONE) {
                assertTrue(icon.getResources().getResourceEntryName(icon.getId()) + " at " + icon.getLeft(),
                        icon.getLeft() >= right && icon.getWidth() > 0);
                right = icon.getRight();
            }
        }
    }

    @Test
    public void previewRotateZoomAndSwitches() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = startPreviewing(controller);
        assertSwitchesApart(activity);
        // The LED probe's answer shows the LED row.
        View ledRow = activity.findViewById(R.id.led_control_layout);
        AppStart.await("LED row", () -> ledRow.getVisibility() == View.VISIBLE);

        int rotate = activity.cameraView.getRotate();
        activity.findViewById(R.id.iv_set_rotation).performClick();
        // Each rotate click adds 90 modulo 360, so 270 becomes 0.
        assertEquals((rotate + 90) % 360, activity.cameraView.getRotate());
        // getRotate changes at once, but the view's own rotation reaches the same angle only when
        // rotateAnimator is null.
        AppStart.await("rotation animation ends", () -> activity.rotateAnimator == null);
        assertEquals((rotate + 90) % 360, activity.cameraView.getRotation(), 0.01f);

        Drawable icon = activity.zoomView.getDrawable();
        activity.findViewById(R.id.zoom_view).performClick();
        assertEquals(1, activity.zoomIndex);
        assertNotSame(icon, activity.zoomView.getDrawable());

        activity.findViewById(R.id.led_100).performClick();
        UVCCamera.Link link = (UVCCamera.Link) activity.ledControlManager.connection;
        // The led_100 button sends level 2 over the camera link.
        assertEquals(2, link.led);
        // The side sensor switch is tried only after sensor support is known, and the row is
        // checked again at that point.
        AppStart.await("sensor support", () -> activity.sensorSupported);
        assertSwitchesApart(activity);
        activity.findViewById(R.id.sidecamera_switch).performClick();
        // lastSensor starts at -1, so reading 1 proves the switch reached the side sensor.
        AppStart.await("side sensor", () -> MainActivity.lastSensor == 1 && !activity.sensorSwitchInProgress);
        assertEquals(1, link.sensor);

        // The level that the probe reads is highlighted; a read that is refused hides the row.
        UVCCamera.Link probed = new UVCCamera.Link(AppStart.standInCamera());
        probed.led = 1;
        // Runs the task on the test thread. The idle that follows runs whatever it queued on the
        // main looper.
        new UsbTask(activity.switchCallback, probed, activity.usbControlBlock, 5).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ledRow.getVisibility());
        // Drawables are compared by constant state, because getDrawable builds a new instance on
        // each call.
        assertEquals(activity.getDrawable(R.drawable.brightness_1_1).getConstantState(),
                activity.ledHalf.getDrawable().getConstantState());
        probed.close();
        new UsbTask(activity.switchCallback, probed, activity.usbControlBlock, 5).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ledRow.getVisibility());

        activity.findViewById(R.id.mode_change).performClick();
        assertSwitchesApart(activity);

        boolean sound = activity.soundEnabled;
        activity.findViewById(R.id.sound_switch).performClick();
        assertEquals(!sound, activity.soundEnabled);
        // Full teardown, then idle, before a new instance is built. The new instance must start
        // with the toggled sound setting.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(!sound, again.soundEnabled);
    }

    @Test
    public void resolutionChoiceSetsPreviewSize() throws Exception {
        // Two sizes, 1280x720 and 640x480, serve as both the detected and the custom lists, with
        // index 0 as the starting choice.
        ArrayList sizes = new ArrayList();
        for (int[] wh : new int[][] {{1280, 720}, {640, 480}}) {
            PreviewSize size = new PreviewSize();
            size.width = wh[0];
            size.height = wh[1];
            sizes.add(size);
        }
        StartActivity.previewSizes = sizes;
        StartActivity.customSizes = sizes;
        AppFlags.applySizeIndex(app, 0);
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.listView);
        // Clicking list row 2 opens the resolution dialog read below.
        list.getOnItemClickListener().onItemClick(list, null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radioGroup_resolution);
        assertEquals(2, group.getChildCount());
        // Choosing the second button closes the dialog, stores index 1 and sets the shown text to
        // 640x480.
        group.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppFlags.getResolutionIndex(app));
        assertEquals("640x480", SetActivity.resolutionText);

        // A new preview must then run at that size, checked on the frame the view shows.
        MainActivity activity = startPreviewing(Robolectric.buildActivity(MainActivity.class));
        assertEquals(640, activity.cameraView.shownFrame.getWidth());
        assertEquals(480, activity.cameraView.shownFrame.getHeight());
    }

    @Test
    public void photosAndVideo() throws Exception {
        MainActivity activity = startPreviewing(Robolectric.buildActivity(MainActivity.class));
        View shutter = activity.findViewById(R.id.iv_camera_take);
        Bitmap[] photos = new Bitmap[2];
        for (int photo = 0; photo < 2; photo++) {
            // The first photo with the time watermark, the second without.
            app.getSharedPreferences("app_prefs", 0).edit().putBoolean("time_watermark_enabled", photo == 0).commit();
            Thread.sleep(5);
            shutter.performClick();
            int count = photo + 1;
            // count is copied per shot so the lambda can use it. readyToRecord must be true again
            // before the next click.
            AppStart.await("photo " + count, () -> files(app, "i-CameraPhotos").length == count && activity.readyToRecord);
            // The newest file in the folder must be the one the activity names as its last media.
            File newest = MainActivity.findLatestFile(new File(app.getFilesDir(), "i-CameraPhotos"));
            assertEquals(newest.getPath(), activity.lastMediaPath);
            byte[] jpeg = Files.readAllBytes(newest.toPath());
            photos[photo] = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // The middle of a colour bar of the stand-in camera's picture.
            int pixel = photos[photo].getPixel(photos[photo].getWidth() * 9 / 16, photos[photo].getHeight() * 9 / 16);
            boolean bar = false;
            for (int colour : UVCCamera.BARS) {
                // A total channel gap under 60 from any colour in UVCCamera.BARS counts as a
                // match, which allows for JPEG loss.
                bar |= Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                        + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 60;
            }
            assertTrue("bar colour " + Integer.toHexString(pixel), bar);
        }
        // The watermark sits in the bottom right corner; the pictures are the same elsewhere.
        long watermark = difference(photos[0], photos[1], 0.5f, 0.9f, 1f, 1f);
        // The bottom-right band is compared against the middle box at x 10–60%, y 20–70%. The
        // +1000 floor means a middle gap of 0 still needs a watermark gap above 1000.
        assertTrue(watermark > 10 * difference(photos[0], photos[1], 0.1f, 0.2f, 0.6f, 0.7f) + 1000);

        activity.findViewById(R.id.mode_change).performClick();
        assertEquals(2, activity.captureMode);
        shutter.performClick();
        AppStart.await("recording", () -> activity.cameraHandler.isRecording());
        AppStart.await("timer shows", () -> activity.timeDisplay.elapsedSeconds > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_record_time).getVisibility());
        // While recording, the time text shows and the thumbnail is INVISIBLE, so it keeps its
        // space.
        assertEquals(View.INVISIBLE, activity.mediaThumbnail.getVisibility());
        // About 300 ms of wall time is recorded before the second click stops it.
        Thread.sleep(300);
        shutter.performClick();
        AppStart.await("video saved", () -> files(app, "i-CameraVideos").length == 1 && activity.lastMediaPath != null
                && activity.lastMediaPath.endsWith(".mp4"));
        assertFalse(activity.cameraHandler.isRecording());
        assertTrue(files(app, "i-CameraVideos")[0].length() > 0);

        activity.mediaThumbnail.performClick();
        // The thumbnail click must start VideoPlayerActivity with the last media path in the
        // "video" extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(activity.lastMediaPath, opened.getStringExtra("video"));
    }

    /** Unplugged while recording with sound, the video is saved, plays as long as it lasted, and the screen closes. */
    @Test
    public void unplugWhileRecording() throws Exception {
        MainActivity activity = startPreviewing(Robolectric.buildActivity(MainActivity.class));
        assertTrue(activity.recorderEnabled);
        activity.findViewById(R.id.mode_change).performClick();
        long started = System.currentTimeMillis();
        activity.findViewById(R.id.iv_camera_take).performClick();
        AppStart.await("recording", () -> activity.cameraHandler.isRecording());
        // Idling the looper 10 ms at a time while sleeping moves looper time and real time
        // together for about 3 s of recording.
        while (System.currentTimeMillis() - started < 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }

        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        android.hardware.usb.UsbDevice camera = usbManager.getDeviceList().values().iterator().next();
        // Removes the one attached device and sends the detach broadcast the system would send on
        // unplug.
        shadowOf(usbManager).removeUsbDevice(camera);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        AppStart.await("screen closed", activity::isFinishing);
        AppStart.await("video saved", () -> files(app, "i-CameraVideos").length == 1 && !activity.cameraHandler.isRecording());
        long lasted = System.currentTimeMillis() - started;
        assertEquals(View.VISIBLE, activity.mediaThumbnail.getVisibility());

        // ISO-8859-1 turns each byte into one char, so the raw file can be searched for the byte
        // string.
        assertTrue(new String(java.nio.file.Files.readAllBytes(files(app, "i-CameraVideos")[0].toPath()),
                java.nio.charset.StandardCharsets.ISO_8859_1).contains("auds"));
        VideoPlayerActivity player = VideoPlayerActivityTest.open(files(app, "i-CameraVideos")[0]).get();
        VideoPlayerActivityTest.runUntil(() -> player.player.getDuration() > 0);
        // The played duration must match the measured span within 1000 ms.
        assertEquals(lasted, player.player.getDuration(), 1000);
    }
}
