package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.serenegiant.usb.UVCCamera;

import config.AppFlags;

/** The camera screen with the stand-in USB camera attached (issues 6 and 7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    private Application app;

    @Before
    public void attachCamera() {
        app = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(AppStart.standInCamera(), true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppFlags.usbAttached = true;
        MainActivity.lastSensor = -1;
        MainActivity.sensorSwitched = false;
    }

    /** Runs the main looper (and so the clock) until the condition holds, for up to 20 s. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private MainActivity startPreviewing(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity activity = controller.setup().get();
        await("preview frames", () -> activity.cameraHandler != null && activity.cameraHandler.e()
                && activity.cameraView.j != null);
        return activity;
    }

    private static File[] files(Context context, String folder) {
        File[] files = new File(context.getFilesDir(), folder).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void previewRotateZoomAndSwitches() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = startPreviewing(controller);

        int rotate = activity.cameraView.getRotate();
        activity.findViewById(R.id.iv_set_rotation).performClick();
        assertEquals((rotate + 90) % 360, activity.cameraView.getRotate());
        await("rotation animation ends", () -> activity.rotateAnimator == null);
        assertEquals((rotate + 90) % 360, activity.cameraView.getRotation(), 0.01f);

        Drawable icon = activity.zoomView.getDrawable();
        activity.findViewById(R.id.zoom_view).performClick();
        assertEquals(1, activity.zoomIndex);
        assertNotSame(icon, activity.zoomView.getDrawable());

        activity.findViewById(R.id.led_100).performClick();
        UVCCamera.Link link = (UVCCamera.Link) activity.ledControlManager.connection;
        assertEquals(2, link.led);
        await("sensor support", () -> activity.sensorSupported);
        activity.findViewById(R.id.sidecamera_switch).performClick();
        await("side sensor", () -> MainActivity.lastSensor == 1 && !activity.sensorSwitchInProgress);
        assertEquals(1, link.sensor);

        boolean sound = activity.soundEnabled;
        activity.findViewById(R.id.sound_switch).performClick();
        assertEquals(!sound, activity.soundEnabled);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(!sound, again.soundEnabled);
    }

    @Test
    public void photosAndVideo() throws Exception {
        MainActivity activity = startPreviewing(Robolectric.buildActivity(MainActivity.class));
        View shutter = activity.findViewById(R.id.iv_camera_take);
        for (int photo = 1; photo <= 2; photo++) {
            Thread.sleep(5);
            shutter.performClick();
            int count = photo;
            await("photo " + photo, () -> files(app, "i-CameraPhotos").length == count && activity.readyToRecord);
        }
        for (File photo : files(app, "i-CameraPhotos")) {
            assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        }

        activity.findViewById(R.id.mode_change).performClick();
        assertEquals(2, activity.captureMode);
        shutter.performClick();
        await("recording", () -> activity.cameraHandler.f());
        await("timer shows", () -> activity.timeDisplay.tickCount > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_record_time).getVisibility());
        assertEquals(View.INVISIBLE, activity.mediaThumbnail.getVisibility());
        Thread.sleep(300);
        shutter.performClick();
        await("video saved", () -> files(app, "i-CameraVideos").length == 1 && activity.lastMediaPath != null
                && activity.lastMediaPath.endsWith(".mp4"));
        assertFalse(activity.cameraHandler.f());
        assertTrue(files(app, "i-CameraVideos")[0].length() > 0);

        activity.mediaThumbnail.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(activity.lastMediaPath, opened.getStringExtra("video"));
    }
}
