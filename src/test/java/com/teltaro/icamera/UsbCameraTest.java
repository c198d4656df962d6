/*
 * Checks the USB camera path under Robolectric with native graphics. A shadowed UsbManager reports
 * the device from AppStart.standInCamera(), StartActivity fills its static previewSizes from it,
 * and a detach broadcast turns the home screen to disconnected. A second test records through
 * MainActivity's cameraHandler and parses the AVI file it writes, down to the pixels of the first
 * frame. AppFlags and StartActivity's size lists are static and outlive any activity, so they are
 * reset before each test, and AppStart.await is used to wait on each named condition.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import config.AppFlags;
import model.PreviewSize;

/**
 * The bus scan reports the stand-in camera to the home screen, which takes the sizes from
 * the camera's formats, and the detach broadcast shows the disconnected state. A recording
 * is the camera's frames as Motion-JPEG in an AVI file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class UsbCameraTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
    private final UsbDevice camera = AppStart.standInCamera();

    @Before
    public void attachCamera() {
        // The second argument grants permission for the device, so no USB permission request
        // stands in the way.
        shadowOf(usbManager).addOrUpdateUsbDevice(camera, true);
        // These static fields keep their values between activities, so both tests start from
        // cleared flags and null size lists; the first test waits for previewSizes to stop being
        // null.
        AppFlags.usbAttached = false;
        AppFlags.animationShown = false;
        StartActivity.previewSizes = null;
        StartActivity.customSizes = null;
    }


    @Test
    public void homeScreenSeesTheCameraComeAndGo() throws Exception {
        // Consent and onboarding are stored as done so StartActivity goes on to the camera rather
        // than to the privacy screen or onboarding.
        app.getSharedPreferences("PRIVACY_SP", 0).edit().putBoolean("PRIVACY_SP_KEY", true).commit();
        app.getSharedPreferences("app_prefs", 0).edit().putBoolean("onboarding_done", true).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppStart.await("sizes", () -> StartActivity.previewSizes != null && StartActivity.previewSizes.size() == 3);
        StringBuilder sizes = new StringBuilder();
        for (Object item : StartActivity.previewSizes) {
            sizes.append(((PreviewSize) item).width).append('x').append(((PreviewSize) item).height).append(' ');
        }
        // The three sizes must come out in this order, smallest first.
        assertEquals("640x480 1280x720 1920x1080 ", sizes.toString());
        AppStart.await("connected", () -> activity.connectText.getVisibility() == View.VISIBLE);

        // The device leaves the shadowed UsbManager before the broadcast, so any later device
        // query no longer finds it.
        shadowOf(usbManager).removeUsbDevice(camera);
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        AppStart.await("disconnected", () -> activity.disconnectText.getVisibility() == View.VISIBLE);
        assertFalse(AppFlags.usbAttached);
    }

    @Test
    public void recordingIsMotionJpegOfTheCameraFrames() throws Exception {
        // Both permissions are granted up front so MainActivity can open the camera and record
        // without a request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // MainActivity is opened directly, so the attached flag the home screen keeps is set here
        // by hand.
        AppFlags.usbAttached = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.await("preview", () -> activity.cameraHandler != null && activity.cameraHandler.isPreviewing());
        // The mode button turns the shutter to video, so the next click starts a recording rather
        // than a photo.
        activity.findViewById(R.id.mode_change).performClick();
        View shutter = activity.findViewById(R.id.iv_camera_take);
        shutter.performClick();
        AppStart.await("recording", () -> activity.cameraHandler.isRecording());
        // A real 300 ms lets the camera's frame thread deliver frames, and the main looper's clock
        // is then moved a second so posted work runs before the shutter stops the recording.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shutter.performClick();
        File videos = new File(app.getFilesDir(), "i-CameraVideos");
        AppStart.await("video", () -> !activity.cameraHandler.isRecording() && videos.list() != null && videos.list().length == 1);

        // AVI integers are little-endian, so the buffer is set to that order before getInt reads
        // them.
        ByteBuffer avi = ByteBuffer.wrap(Files.readAllBytes(videos.listFiles()[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(avi.array(), 0, 4, "US-ASCII"));
        assertEquals("AVI ", new String(avi.array(), 8, 4, "US-ASCII"));
        // Offset 48 is dwTotalFrames of the avih main header: 12 bytes of RIFF header, 12 of the
        // hdrl LIST header, 8 of the avih chunk header, then four 4-byte fields.
        assertTrue("frames", avi.getInt(48) > 0);
        // The first chunk of the movi list is a frame: a JPEG of the camera's colour bars.
        assertEquals("00dc", new String(avi.array(), 326, 4, "US-ASCII"));
        // A chunk is a 4-byte id at 326 and a 4-byte length at 330, so the JPEG bytes start at 334
        // and their count is read from 330.
        Bitmap frame = BitmapFactory.decodeByteArray(avi.array(), 334, avi.getInt(330));
        // Samples at 9/16 of the width and height, for example pixel (360, 270) of a 640x480
        // frame.
        int pixel = frame.getPixel(frame.getWidth() * 9 / 16, frame.getHeight() * 9 / 16);
        boolean bar = false;
        for (int colour : UVCCamera.BARS) {
            // The sum of the three channel differences must stay under 60 to allow for JPEG loss;
            // for example 0xF0F0F0 against 0xFFFFFF differs by 45 and counts as that bar.
            bar |= Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                    + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 60;
        }
        assertTrue("bar colour " + Integer.toHexString(pixel), bar);
    }
}
