/*
 * Runs the full-screen UVC camera screen: it sizes and rotates the preview, drives photo capture
 * and video recording by sending message codes to a UVCCameraHandler, and switches sensors or
 * reopens the same display over USB. onStart builds the camera handler, USB monitor and sound
 * player, onStop stops recording and preview, tears down the render handler and destroys the
 * monitor, and onDestroy releases the handler, so most other methods expect cameraHandler to be
 * set while started. Sensor work runs as a chain of delayed tasks on the main handler and the
 * camera handler, and each step carries a token from SensorState or switchToken so that steps from
 * an older attempt no longer match. relayoutPreview sizes the preview view from getPreviewRatio,
 * and applyPreviewRotation scales and rotates it to fit previewMaxWidth by previewMaxHeight.
 * AppFlags.legacyDualSensor chooses between the fixed-size dual-sensor path and the live
 * sensor-switch path throughout.
 */
package com.teltaro.icamera;

import util.ListAndLedHelpers;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.UVCCameraTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import viewcompat.InsetsRequester;
import viewcompat.InsetsListenerSetter;
import windowcompat.SystemBarControllerImpl;
import windowcompat.SystemBarControllerApi23;
import windowcompat.SystemBarControllerApi26;

import widget.TypedDelegate;

import config.AppFlags;
import config.RecordOverlay;

import model.PreviewSize;

import base.CameraBase;

import app.callback.CameraStartTask;
import callback.CameraStateCallback;
import app.callback.CameraWatchdogTask;
import app.callback.DelayedActionRunnable;
import app.callback.LayoutChangeHandler;
import app.callback.MainActivityCallTask;
import app.callback.MainActivityRetryRunnable;
import app.callback.MainClickListener;
import app.callback.CameraInsetsListener;
import callback.SensorRetryTask;
import app.callback.SensorResultTask;
import app.callback.SensorSwitchTask;
import app.callback.UsbDeviceListener;
import callback.VisibleFileFilter;

import app.executor.AppLog;
import app.executor.MainHandler;

import app.media.TaggedCallback;

import camera.LedControlManager;
import camera.RecordTimer;
import camera.RecordTimerTask;
import camera.SensorState;
import camera.SoundPlayer;
import camera.LedLevels;
import com.serenegiant.usb.UsbControlBlock;
import compat.ContextHelper;
import constraint.ConstraintSetHelper;
import windowcompat.DecorViewFlags;
import windowcompat.SystemBarController;

public final class MainActivity extends CameraBase {
    /**
     * Passed to requestPermissions in onShutterClick and matched in onRequestPermissionsResult,
     * which ignores every other request code.
     */
    private static final int REQUEST_RECORD_AUDIO = 4;

    /**
     * Last sensor confirmed by onSensorSwitchComplete, 0 or 1, with -1 meaning none yet. It is
     * static, so it outlives this activity instance in the same process, and switchSensorCamera
     * treats any value other than 0 or 1 as unknown.
     */
    public static int lastSensor = -1;
    /**
     * Set to true on a successful sensor switch; this file never sets it back to false.
     */
    public static boolean sensorSwitched;
    /**
     * One listener shared by the top-bar, switch and bottom-bar views wired in onCreate; the three
     * LED views get their own instances of kinds 0, 1 and 2.
     */
    public final MainClickListener clickListener = new MainClickListener(this, 3);
    public String lastMediaPath;
    public UVCCameraHandler cameraHandler;
    public ConstraintLayout cameraRootLayout;
    public UVCCameraTextureView cameraView;
    public TypedDelegate sensorConnection;
    /**
     * Volatile, so the value written by onStart and onStop is visible to other threads that read
     * it through isCallbackValid.
     */
    public volatile boolean running;
    public boolean finishing = false;
    public ImageView coordinateSwitch;
    public boolean coordinateEnabled;
    public ImageView soundSwitch;
    public boolean soundEnabled;
    public ImageView recorderSwitch;
    public boolean recorderEnabled;
    public ImageView dualCameraSwitch;
    public ImageView mainCameraSwitch;
    public ImageView sideCameraSwitch;
    public ImageView mainCursor;
    public UVCCameraTextureView textureView;
    /**
     * Non-null while a rotation animation runs. onStop and relayoutPreview cancel it, snap the
     * view to getRotate() and re-enable the rotation button, and retrySameDisplay refuses to start
     * while it is set.
     */
    public ValueAnimator rotateAnimator;
    /**
     * Space the preview may take. relayoutPreview does nothing while either value is 0 or less,
     * and applyPreviewRotation then keeps its scale at 1.
     */
    public int previewMaxWidth;
    public int previewMaxHeight;
    /**
     * Holds the same-display operation's token, mode, reopen count and frame-wait fields; the
     * methods below change those fields inside synchronized(sensorState) blocks.
     */
    public final SensorState sensorState;
    public ConstraintLayout modeSwitchLayout;
    /**
     * Wall-clock milliseconds before which switchSensorCamera ignores clicks; each accepted switch
     * sets it to now plus 800.
     */
    public long switchCooldownUntil = 0L;
    /**
     * True from an accepted switch click until onSensorSwitchComplete ends the switch or hands it
     * to a delayed task; while true, further switch clicks are ignored.
     */
    public boolean sensorSwitchInProgress;
    /**
     * switchToken is bumped whenever onSensorSwitchComplete starts a frame wait or records a
     * failure, so a token handed to an earlier waitPreviewFrame no longer equals it.
     */
    public boolean waitingPreviewFrame = false;
    public int switchToken = 0;
    /**
     * isSensorAvailable needs sensorSupported true and lockedUntilReconnect false; a failed switch
     * sets the lock, and this file never clears it.
     */
    public boolean sensorSupported = false;
    public boolean lockedUntilReconnect = false;
    public long frameWaitStartTime = 0L;
    /**
     * Compared by identity in isCallbackValid, so a task holding the control block of an earlier
     * connection is dropped.
     */
    public UsbControlBlock usbControlBlock;

    public ImageView mediaThumbnail;
    public ImageView modeChangeView;
    /**
     * 1 for photo and 2 for video, as the local constants in onShutterClick and toggleCaptureMode
     * name them; onCreate starts in photo mode.
     */
    public int captureMode;
    public ImageView shutterButton;
    public ImageView rotationButton;
    public ImageView zoomView;
    public ImageView ledOff;
    public LedControlManager ledControlManager;
    public ImageView ledHalf;
    public ImageView ledFull;

    public boolean lastZoom = false;
    /**
     * Factors passed to cameraView.setZoomFactor and indexed by zoomIndex, 0 to 4. updateZoomIcon
     * maps each of these exact values to an icon, so a new level needs a matching branch there.
     */
    public final float[] zoomLevels = {1.0f, 0.8f, 0.6f, 0.4f, 0.2f};
    public int zoomIndex = 0;

    public RecordTimer timeDisplay;

    // for get usb device
    public USBMonitor usbMonitor;
    /**
     * Makes checkUsbDevices ask for permission at most once per activity instance, because this
     * file only ever sets it to true.
     */
    public boolean usbPermissionRequested = false;

    /**
     * Filled by getPreviewRatio from the custom size list and used by getDefaultPreviewSize as its
     * fallback when StartActivity.previewSizes is empty.
     */
    public int previewWidth;
    public int previewHeight;
    public SoundPlayer soundPlayer;
    /**
     * Cleared in onStart, onStop and the same-display paths. In legacyDualSensor mode
     * onShutterClick ignores taps and refreshSwitchEnabled keeps the switches disabled while it is
     * false.
     */
    public boolean previewReady;
    public boolean dualCameraEnabled;
    public boolean mainCameraEnabled;
    public boolean sideCameraEnabled;
    /**
     * Cleared when onShutterClick sends a photo capture, so a second tap cannot queue another
     * capture; retrySameDisplay also refuses to start while it is false.
     */
    public boolean readyToRecord = true;
    /**
     * Given to cameraHandler.setFrameDeviceListener in onStart; sensorCallback and switchCallback
     * below are separate instances for the handler's sensor listener and for the USBMonitor.
     */
    public final UsbDeviceListener frameCallback = new UsbDeviceListener(this);
    public int rotateToken = 0;
    public long lastSwitchTime = 0L;
    public long lastFrameTime = 0L;
    public boolean hasPendingSwitch = false;
    public boolean hasPendingRecord = false;
    public long lastPreviewTime = 0L;
    public int pendingCameraIndex = 0;

    public int rotateFrameCount = 0;

    /**
     * -1 until set; logSensorSwitchTrace and logRotationTrace print them in hex, where -1 shows as
     * 0xffffffff.
     */
    public int vendorId = -1;
    public int productId = -1;

    /**
     * Added to the handler in onStart and removed in onDestroy before the handler receives message
     * 9.
     */
    public final CameraStateCallback usbDeviceCallback = new CameraStateCallback(this);
    public final UsbDeviceListener switchCallback = new UsbDeviceListener(this);
    public final UsbDeviceListener sensorCallback = new UsbDeviceListener(this);

    /**
     * Mode -1 makes getCurrentCameraIndex fall back to the stored resolution index until a real
     * sensor mode is known.
     */
    public MainActivity() {
        SensorState state = new SensorState();
        state.mode = -1;
        sensorState = state;
    }

    /**
     * Returns the newest entry that VisibleFileFilter(0) accepts, or null when there is none or
     * listFiles returns null, as it does for a non-directory or an I/O error. On equal times the
     * earlier entry in listing order wins because the comparison is strict.
     */
    public static File findLatestFile(File dir) {
        File[] files = dir.listFiles(new VisibleFileFilter(0));

        if (files == null || files.length == 0) {
            return null;
        }

        File latestFile = files[0];

        for (File file : files) {
            if (file.lastModified() > latestFile.lastModified()) {
                latestFile = file;
            }
        }
        return latestFile;
    }

    /**
     * Float compare with a 0.0001 tolerance, so zoom factors that differ only by float rounding
     * still match, for example 0.8f and 0.80001f.
     */
    public static boolean isNearlyEqual(float a, float b) {
        return Math.abs(a - b) < 0.0001f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the window to draw behind the system bars before the content view is set; the
        // insets listener below then handles the space the bars take.
        SystemBarController.drawBehindSystemBars(getWindow());
        setContentView(R.layout.activity_main);

        // 应用窗口insets并监听更新
        final View container = findViewById(R.id.main_container);
        final View topLayout = findViewById(R.id.main_top);
        final View bottomLayout = findViewById(R.id.main_bottom);
        // 记录原始padding与尺寸
        final int origContainerPaddingLeft = container.getPaddingLeft();
        final int origContainerPaddingTop = container.getPaddingTop();
        final int origContainerPaddingRight = container.getPaddingRight();
        final int origContainerPaddingBottom = container.getPaddingBottom();

        final int origTopPaddingLeft = topLayout.getPaddingLeft();
        final int origTopPaddingTop = topLayout.getPaddingTop();
        final int origTopPaddingRight = topLayout.getPaddingRight();
        final int origTopPaddingBottom = topLayout.getPaddingBottom();
        final int origTopHeight = topLayout.getLayoutParams().height;

        final int origBottomPaddingLeft = bottomLayout.getPaddingLeft();
        final int origBottomPaddingTop = bottomLayout.getPaddingTop();
        final int origBottomPaddingRight = bottomLayout.getPaddingRight();
        final int origBottomPaddingBottom = bottomLayout.getPaddingBottom();
        final int origBottomHeight = bottomLayout.getLayoutParams().height;

        // The paddings and heights above are read before this listener is installed and before
        // requestApplyInsets, so they are the layout's own values rather than ones already changed
        // by an insets pass.
        CameraInsetsListener stableInsets = new CameraInsetsListener(
                origContainerPaddingLeft, origContainerPaddingTop, origContainerPaddingRight, origContainerPaddingBottom,
                topLayout,
                origTopPaddingLeft, origTopPaddingTop, origTopPaddingRight, origTopPaddingBottom, origTopHeight,
                bottomLayout,
                origBottomPaddingLeft, origBottomPaddingTop, origBottomPaddingRight, origBottomPaddingBottom, origBottomHeight
        );
        InsetsListenerSetter.setListener(container, stableInsets);
        // Requests an insets dispatch now, so the listener runs for the current bars rather than
        // waiting for the next system change.
        InsetsRequester.requestApplyInsets(container);

        cameraRootLayout = findViewById(R.id.camera_root);
        modeSwitchLayout = findViewById(R.id.main_mode_switch);
        cameraView = findViewById(R.id.camera_view);
        cameraView.setFrameUpdateListener(new TaggedCallback(this, 17));
        ImageView leftTopView = findViewById(R.id.iv_camera_back);
        TextView recordTime = findViewById(R.id.tv_record_time);

        // == UI components ==
        mainCursor = findViewById(R.id.main_cursor);
        coordinateSwitch = findViewById(R.id.coordinate_switch);
        soundSwitch = findViewById(R.id.sound_switch);
        recorderSwitch = findViewById(R.id.recorder_switch);
        dualCameraSwitch = findViewById(R.id.dualcamera_switch);
        mainCameraSwitch = findViewById(R.id.maincamera_switch);
        sideCameraSwitch = findViewById(R.id.sidecamera_switch);

        mediaThumbnail = findViewById(R.id.iv_main_media);
        modeChangeView = findViewById(R.id.mode_change);
        shutterButton = findViewById(R.id.iv_camera_take);
        rotationButton = findViewById(R.id.iv_set_rotation);
        zoomView = findViewById(R.id.zoom_view);

        ImageView folderButton = findViewById(R.id.to_Folder);

        // Same flag as the checks below. The switches are shown only in legacyDualSensor mode.
        boolean showSwitches = AppFlags.legacyDualSensor;

        // In legacyDualSensor mode the chain is laid out here with the recorder switch still
        // visible, and again further down once that switch is hidden.
        if (AppFlags.legacyDualSensor) {
            layoutModeSwitchChain();
        }

        if (showSwitches) {
            // 显示双目切换按钮
            dualCameraSwitch.setVisibility(View.VISIBLE);
            dualCameraSwitch.setEnabled(true);

            // 设置初始状态（根据本地记录的摄像头位置）
            int cameraIndex = AppFlags.getResolutionIndex(this);
            // Stored index 0 lights the dual switch; the two blocks below light main for index 2
            // and side for index 1.
            setDualCameraSwitch(cameraIndex == 0);
        } else {
            // Outside legacyDualSensor mode the three camera icons only get their off image here;
            // their visibility stays as the layout inflated it.
            setDualCameraSwitch(false);
        }

        if (AppFlags.legacyDualSensor) {
            int cameraIndex = AppFlags.getResolutionIndex(this);
            setMainCameraSwitch(cameraIndex == 2);  // 2 = 主相机
            mainCameraSwitch.setVisibility(View.VISIBLE);
            mainCameraSwitch.setEnabled(true);
        } else {
            setMainCameraSwitch(false);
        }

        if (AppFlags.legacyDualSensor) {
            int cameraIndex = AppFlags.getResolutionIndex(this);
            setSideCameraSwitch(cameraIndex == 1);  // 1 = 副相机
            sideCameraSwitch.setVisibility(View.VISIBLE);
            sideCameraSwitch.setEnabled(true);
        } else {
            setSideCameraSwitch(false);
        }

        // Called for its side effect of filling previewWidth and previewHeight from the custom
        // size list; the returned ratio is discarded.
        getPreviewRatio();

        cameraView.addOnLayoutChangeListener(new LayoutChangeHandler(this, 0));
        cameraRootLayout.addOnLayoutChangeListener(new LayoutChangeHandler(this, 1));

        //coordinate switch OFF
        coordinateEnabled = false;
        setCoordinateSwitch(false);

        // Sound switch init
        soundEnabled = getSharedPreferences("SOUND_SP", MODE_PRIVATE).getBoolean("SOUND_SP_KEY", true);
        setSoundSwitch(soundEnabled);    // apply UI immediately

        // Recorder switch init
        recorderEnabled = getSharedPreferences("RECORDER_SP", MODE_PRIVATE).getBoolean("RECORDER_SP_KEY", true);
        setRecorderSwitch(recorderEnabled);

        // Force initial capture mode to photo, hide recorder switch and ensure shutter icon
        captureMode = 1;
        recorderSwitch.setVisibility(View.GONE);
        shutterButton.setImageResource(R.drawable.ui_takephoto);
        // Laid out again after hiding the recorder switch, so the chain spaces only the icons
        // still visible.
        layoutModeSwitchChain();

        // textureView and cameraView now refer to the same view. onDestroy nulls textureView and
        // onStop and startPreview check it, while the layout code keeps using cameraView.
        textureView = cameraView;

        // 统一绑定按钮点击监听
        leftTopView.setOnClickListener(this.clickListener);

        // RecordTimer wraps the record-time TextView; startRecording, stopRecording and onStop
        // drive its timer task and visibility.
        this.timeDisplay = new RecordTimer(this, recordTime);

        // 绑定按钮点击监听
        mainCursor.setOnClickListener(this.clickListener);
        coordinateSwitch.setOnClickListener(this.clickListener);
        soundSwitch.setOnClickListener(this.clickListener);
        recorderSwitch.setOnClickListener(this.clickListener);
        dualCameraSwitch.setOnClickListener(this.clickListener);
        mainCameraSwitch.setOnClickListener(this.clickListener);
        sideCameraSwitch.setOnClickListener(this.clickListener);
        mediaThumbnail.setOnClickListener(this.clickListener);
        modeChangeView.setOnClickListener(this.clickListener);
        shutterButton.setOnClickListener(this.clickListener);
        rotationButton.setOnClickListener(this.clickListener);
        zoomView.setOnClickListener(this.clickListener);
        folderButton.setOnClickListener(this.clickListener);

        //led init
        ledControlManager = new LedControlManager();
        // sendSetSensor and switchSensorCamera take the sensor USB connection from this object,
        // and both treat a missing connection as a failure.
        sensorConnection = new TypedDelegate(29, false);

        ledOff = findViewById(R.id.led_off);
        ledHalf = findViewById(R.id.led_50);
        ledFull = findViewById(R.id.led_100);
        AppLog.info("LED init: ledOff=" + (ledOff != null) + " ledHalf=" + (ledHalf != null) + " ledFull=" + (ledFull != null));

        View ledLayout = findViewById(R.id.led_control_layout);
        // The LED row starts hidden even though its buttons are wired below.
        if (ledLayout != null) {
            ledLayout.setVisibility(View.GONE);
        }

        // Each LED view may be absent from the layout, so listeners go only on the views that were
        // found, as the log line above records.
        if (this.ledOff != null) {
            this.ledOff.setOnClickListener(new MainClickListener(this, 0));
        }
        if (this.ledHalf != null) {
            this.ledHalf.setOnClickListener(new MainClickListener(this, 1));
        }
        if (this.ledFull != null) {
            this.ledFull.setOnClickListener(new MainClickListener(this, 2));
        }

        // Sets the starting icon highlight for state 1; updateLedBrightness only swaps images and
        // sends nothing over USB.
        updateLedBrightness(1);

        // 设置窗口栏颜色
        getWindow().setStatusBarColor(ContextHelper.getColor(this, R.color.black)); // 状态栏颜色
        getWindow().setNavigationBarColor(ContextHelper.getColor(this, R.color.black)); // 虚拟键栏颜色
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        DecorViewFlags decorController = new DecorViewFlags(decorView);
        // Picks the window controller variant by API level (30+, 26+, 23+, older) and calls
        // useLightStatusBarIcons() on it.
        int sdkInt = Build.VERSION.SDK_INT;
        (sdkInt >= Build.VERSION_CODES.R ? new SystemBarControllerImpl(window, decorController, 1)
                : sdkInt >= Build.VERSION_CODES.O ? new SystemBarControllerApi26(window, decorController, 0)
                : sdkInt >= Build.VERSION_CODES.M ? new SystemBarControllerApi23(window, decorController, 0)
                : new SystemBarControllerImpl(window, decorController, 0)).useLightStatusBarIcons();
        // Builds a second controller the same way, this time for useLightNavigationBarIcons().
        Window secondWindow = getWindow();
        View secondDecorView = getWindow().getDecorView();
        DecorViewFlags secondDecorController = new DecorViewFlags(secondDecorView);
        int secondSdkInt = Build.VERSION.SDK_INT;
        (secondSdkInt >= Build.VERSION_CODES.R ? new SystemBarControllerImpl(secondWindow, secondDecorController, 1)
                : secondSdkInt >= Build.VERSION_CODES.O ? new SystemBarControllerApi26(secondWindow, secondDecorController, 0)
                : secondSdkInt >= Build.VERSION_CODES.M ? new SystemBarControllerApi23(secondWindow, secondDecorController, 0)
                : new SystemBarControllerImpl(secondWindow, secondDecorController, 0)).useLightNavigationBarIcons();
    }

    @Override
    public final synchronized void onDestroy() {
        // The handler is used only if its looper thread is still alive. It has this activity's
        // callback removed and is marked released before message 9 is sent, and the reference is
        // then dropped.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (this.cameraHandler != null && this.cameraHandler.getLooper().getThread().isAlive()) {
            this.cameraHandler.removeCallback(this.usbDeviceCallback);
            this.cameraHandler.released = true;
            this.cameraHandler.sendEmptyMessage(9);
            this.cameraHandler = null;
        }
        // startPreview and onStop check textureView for null, so they skip the view after this.
        this.textureView = null;

        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // A grant goes straight to startRecording; the capture mode and preview checks were done
        // in onShutterClick before the request was made.
        if (requestCode == REQUEST_RECORD_AUDIO) {

            // An empty grantResults, which the platform delivers when the request is interrupted,
            // counts as a denial and shows the toast.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // permission granted
                startRecording();

            } else {

                Toast.makeText(
                        this,
                        getString(R.string.text_permission_denied),
                        Toast.LENGTH_SHORT
                ).show();

            }
        }
    }


    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Keeps the screen on while in the foreground; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reapplies zoomLevels[zoomIndex], so the zoom chosen before a pause is restored on
        // resume.
        cameraView.setZoomFactor(zoomLevels[zoomIndex]);
        UVCCameraHandler handler = cameraHandler;
        if (handler != null) {
            boolean legacyFlag = AppFlags.legacyFrameRate;
            // checkReleased comes before each obtainMessage/sendMessage pair in this file; message
            // 14 carries AppFlags.legacyFrameRate as a Boolean object.
            handler.checkReleased();
            handler.sendMessage(handler.obtainMessage(14, Boolean.valueOf(legacyFlag)));
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
        // running is set and sensorState reset before the new handler exists. Tasks that pass
        // through isCallbackValid also compare their handler with cameraHandler, so ones left from
        // a previous start are dropped.
        running = true;
        sensorState.reset();
        previewReady = false;
        // A new USBMonitor is made on each start because onStop unregisters, destroys and nulls
        // the previous one.
        usbMonitor = new USBMonitor(this, switchCallback);
        // A player left from a previous start has its SoundPool released before a new SoundPlayer
        // replaces it.
        if (soundPlayer != null) {
            soundPlayer.soundPool.release();
        }
        soundPlayer = new SoundPlayer(this);

        // Without an attached USB device the activity finishes at once, and no handler is created
        // for this start.
        if (!AppFlags.usbAttached) {
            finish();
            return;
        }
        PreviewSize size = getDefaultPreviewSize();
        AppLog.info("create camera handler preview size=" + size.width + "x" + size.height);
        // The handler is created with the default preview size for the current camera index;
        // updatePreviewSize then sends that size as message 8 and applyPreviewSize sets the static
        // output size.
        cameraHandler = UVCCameraHandler.createHandler(this, textureView, size.width, size.height);
        final UVCCameraHandler handler = cameraHandler;
        // Live sensor switching is turned on in the handler only outside legacyDualSensor mode.
        handler.setLiveSensor(!AppFlags.legacyDualSensor);

        updatePreviewSize();
        applyPreviewSize();

        cameraHandler.addCallback(usbDeviceCallback);
        cameraHandler.setFrameDeviceListener(frameCallback);
        cameraHandler.setSensorDeviceListener(sensorCallback);

        // Rotation is stored both statically and on the handler. startRecording passes
        // cameraHandler.recordRotation as arg1 of message 5.
        int currentRotation = cameraView.getRotate();
        UVCCameraHandler.photoRotation = currentRotation;
        cameraHandler.recordRotation = currentRotation;

        SharedPreferences recorderPrefs =
                getSharedPreferences("RECORDER_SP", MODE_PRIVATE);

        // Same key that setRecorderSwitch writes, but setRecorderSwitch does not touch
        // UVCCameraHandler.recordAudio, so a change there reaches the handler only on the next
        // start.
        boolean recordAudio = recorderPrefs.getBoolean("RECORDER_SP_KEY", true);

        UVCCameraHandler.recordAudio = recordAudio;

        // Registered after the handler and its listeners are set up, so device events arrive once
        // they exist.
        usbMonitor.register();

        // The render thread starts only while textureView is still set; onDestroy nulls it.
        if (textureView != null) {
            textureView.startRenderThread();
        }
    }

    @Override
    public final void onStop() {
        // running and previewReady drop before super.onStop, so callbacks that check them stop
        // acting while the rest of the teardown runs.
        running = false;
        sensorState.reset();
        previewReady = false;
        super.onStop();

        // Cancelling alone would leave the view at an angle from the middle of the animation, so
        // the final rotation from getRotate() is applied and the button re-enabled.
        ValueAnimator animator = rotateAnimator;
        if (animator != null) {
            rotateAnimator = null;
            animator.cancel();
            applyPreviewRotation(cameraView.getRotate());
            rotationButton.setEnabled(true);
        }

        // isRecording() is what this class treats as "recording": back and mode toggle also stop
        // recording on it.
        if (cameraHandler != null && cameraHandler.isRecording()) {
            stopRecording();
        }

        // Repeats the stop sound, message 6 and the timer reset whenever isOpened() and
        // isRecording() still both hold after the stop above.
        if (cameraHandler != null && cameraHandler.isOpened() && cameraHandler.isRecording()) {
            SoundPlayer player = this.soundPlayer;
            if (soundEnabled) {
                float volume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / player.maxVolume;
                player.soundPool.play(2, volume, volume, 2, 0, 1.0f);
            }
            cameraHandler.sendEmptyMessage(6);

            RecordTimer timer = timeDisplay;
            timer.lastSecond = 0;
            if (timer.timer != null && timer.timerTask != null) {
                timer.timerTask.cancel();
            }
            timer.timeView.setVisibility(View.INVISIBLE);
        }

        // Preview stop and message 1 are sent only while the handler reports an opened camera.
        if (cameraHandler != null && cameraHandler.isOpened()) {
            cameraHandler.requestStopPreview();
            cameraHandler.sendEmptyMessage(1);
        }

        // Stops the view's internal handler only if its running flag is set, clearing pending
        // messages 1 and 2 first, then drops it and recycles the cached bitmap.
        UVCCameraTextureView view = textureView;
        if (view != null) {
            view.releasePreviewSurface();
            if (view.renderHandler != null) {
                if (view.renderHandler.running) {
                    view.renderHandler.running = false;
                    view.renderHandler.removeMessages(1);
                    view.renderHandler.removeMessages(2);
                    view.renderHandler.sendEmptyMessage(9);
                }
                view.renderHandler = null;
            }
            Bitmap bitmap = view.shownFrame;
            if (bitmap != null) {
                bitmap.recycle();
                view.shownFrame = null;
            }
        }

        // Unregistered and destroyed on every stop; onStart builds a new monitor.
        if (usbMonitor != null) {
            usbMonitor.unregister();
            usbMonitor.destroy();
            usbMonitor = null;
        }

    }

    /**
     * Only the first device filter is used, so DeviceFilter.getDeviceFilters must return at least
     * one entry or get(0) throws.
     */
    public final void checkUsbDevices() {

        List<DeviceFilter> filters =
                DeviceFilter.getDeviceFilters(this);

        List<UsbDevice> devices =
                usbMonitor.getDeviceList(filters.get(0));

        // Only the first matching device is used; any others appear only in the logged count.
        if (!devices.isEmpty()) {

            AppLog.info("DevicesList: " + devices.size());

            UsbDevice device = devices.get(0);

            AppLog.info("get device Vid = " + device.getVendorId());
            AppLog.info("get device Pid = " + device.getProductId());

            if (!usbPermissionRequested) {
                usbMonitor.requestPermission(device);
                usbPermissionRequested = true;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back while recording stops the recording and keeps the activity open; a second back then
        // leaves.
        if (cameraHandler.isRecording()) {
            stopRecording();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * In legacyDualSensor mode a known sensor mode (>= 0) overrides the stored camera index.
     */
    public final int getCurrentCameraIndex() {
        int sensor = sensorState.getMode();
        if (AppFlags.legacyDualSensor && sensor >= 0) {
            return sensor;
        }
        return AppFlags.getResolutionIndex(this);
    }

    /**
     * Returns preview height over width. With a custom size at the camera index it stores that
     * size in previewWidth/previewHeight, then returns the default size's ratio in FHD mode, a
     * fixed ratio in legacyDualSensor mode, or the custom size's own ratio. Without one it returns
     * 0.5 and leaves the fields unchanged. Example: a 1280x720 custom size outside both modes
     * gives 720/1280 = 0.5625.
     */
    public final float getPreviewRatio() {

        int cameraId = getCurrentCameraIndex();

        // The list needs an entry at cameraId; otherwise the 0.5 default at the end is returned.
        if (StartActivity.customSizes != null && !StartActivity.customSizes.isEmpty() && StartActivity.customSizes.size() > cameraId) {
            previewWidth = ((PreviewSize) StartActivity.customSizes.get(cameraId)).width;
            previewHeight = ((PreviewSize) StartActivity.customSizes.get(cameraId)).height;
            AppLog.info("width = " + previewWidth + " | height= " + previewHeight);

            if (AppFlags.fhdMode) {
                PreviewSize out = getDefaultPreviewSize();
                return (float) out.height / out.width;
            }
            if (AppFlags.legacyDualSensor) {
                if (cameraId == 0) {
                    return 9.0f / 24.0f; // 0.375
                }
                return 9.0f / 16.0f; // 0.5625
            }
            return (float) previewHeight / (float) previewWidth;
        }
        return 1f / 2f;
    }

    /**
     * Picks from StartActivity.customSizes by camera index, uses ListAndLedHelpers.nthFromEnd(1,
     * ...) when the index is out of range, and defers to getDefaultPreviewSize when the list is
     * null or empty.
     */
    public final PreviewSize getPreviewSizeForCamera() {
        int cameraId = getCurrentCameraIndex();
        if (StartActivity.customSizes != null && !StartActivity.customSizes.isEmpty()) {
            if (cameraId >= 0 && cameraId < StartActivity.customSizes.size()) {
                return (PreviewSize) StartActivity.customSizes.get(cameraId);
            }
            return (PreviewSize) ListAndLedHelpers.nthFromEnd(1, StartActivity.customSizes);
        }
        return getDefaultPreviewSize();
    }

    /**
     * Same lookup against StartActivity.previewSizes. With no list it builds a new size from
     * previewWidth/previewHeight and uses 640 or 480 in place of any value that is not positive;
     * for example previewWidth 1280 and previewHeight 0 give 1280x480.
     */
    public final PreviewSize getDefaultPreviewSize() {
        int cameraId = getCurrentCameraIndex();
        if (StartActivity.previewSizes != null && !StartActivity.previewSizes.isEmpty()) {
            if (cameraId >= 0 && cameraId < StartActivity.previewSizes.size()) {
                return (PreviewSize) StartActivity.previewSizes.get(cameraId);
            }
            return (PreviewSize) ListAndLedHelpers.nthFromEnd(1, StartActivity.previewSizes);
        }
        PreviewSize out = new PreviewSize();
        out.width = previewWidth > 0 ? previewWidth : 640;
        out.height = previewHeight > 0 ? previewHeight : 480;
        return out;
    }

    public final boolean isSensorAvailable() {
        return sensorSupported && !lockedUntilReconnect;
    }

    /**
     * Unlike isSensorAvailable this ignores lockedUntilReconnect; it decides whether a switch can
     * keep the preview running, not whether a switch may start.
     */
    public final boolean isSensorSwitchPossible() {
        return !AppFlags.legacyDualSensor && sensorSupported;
    }

    /**
     * Appends the switch state to each trace line; it also works before a handler exists, and
     * previewing is then reported as false.
     */
    public final void logSensorSwitchTrace(String message) {
        UVCCameraHandler handler = cameraHandler;
        boolean previewing = handler != null && handler.isPreviewing();
        AppLog.info("SENSOR_SWITCH_TRACE " + message
                + ", vid=0x" + Integer.toHexString(vendorId)
                + ", pid=0x" + Integer.toHexString(productId)
                + ", legacyDualSensor=" + AppFlags.legacyDualSensor
                + ", supported=" + sensorSupported
                + ", lockedUntilReconnect=" + lockedUntilReconnect
                + ", inProgress=" + sensorSwitchInProgress
                + ", waitingFrame=" + waitingPreviewFrame
                + ", token=" + switchToken
                + ", lastSensor=" + lastSensor
                + ", handlerPreviewing=" + previewing);
    }

    /**
     * Sensor 0 selects the main camera and, in legacyDualSensor mode, stores size index 2; any
     * other value selects the side camera and stores index 1. The dual switch is always turned off
     * here.
     */
    public final void updateCameraSelection(int value) {
        if (value == 0) {
            if (AppFlags.legacyDualSensor) {
                AppFlags.applySizeIndex(this, 2);
            }
            setDualCameraSwitch(false);
            setMainCameraSwitch(true);
            setSideCameraSwitch(false);
        } else {
            if (AppFlags.legacyDualSensor) {
                AppFlags.applySizeIndex(this, 1);
            }
            setDualCameraSwitch(false);
            setMainCameraSwitch(false);
            setSideCameraSwitch(true);
        }
    }

    /**
     * Sends message 8 with width in arg1 and height in arg2; cameraHandler must be non-null.
     */
    public final void updatePreviewSize() {
        PreviewSize size = getDefaultPreviewSize();
        AppLog.info("update camera preview size=" + size.width + "x" + size.height);
        UVCCameraHandler handler = cameraHandler;
        handler.checkReleased();
        handler.sendMessage(handler.obtainMessage(8, size.width, size.height));
    }

    /**
     * Sets the static target size on UVCCameraHandler. FHD mode uses the camera's custom size,
     * legacyDualSensor mode uses fixed sizes, and all other cases use the custom size as well.
     */
    public final void applyPreviewSize() {
        cameraHandler.setScaledOutput(AppFlags.fhdMode);

        if (AppFlags.fhdMode) {
            PreviewSize size = getPreviewSizeForCamera();
            UVCCameraHandler.outputWidth = size.width;
            UVCCameraHandler.outputHeight = size.height;
            return;
        }
        if (AppFlags.legacyDualSensor) {
            if (getCurrentCameraIndex() == 0) {
                // 2560x960 matches the 0.375 ratio getPreviewRatio uses for camera 0 in this mode
                // (960/2560), and 1920x1080 matches the 0.5625 used otherwise.
                UVCCameraHandler.outputWidth = 2560;
                UVCCameraHandler.outputHeight = 960;
            } else {
                UVCCameraHandler.outputWidth = 1920;
                UVCCameraHandler.outputHeight = 1080;
            }
            return;
        }
        PreviewSize size = getPreviewSizeForCamera();
        UVCCameraHandler.outputWidth = size.width;
        UVCCameraHandler.outputHeight = size.height;
    }

    /**
     * Only ever enables. Disabling happens in disableSwitchButtons. In legacyDualSensor mode the
     * switches come back only when no sensor operation is active and a preview is ready. The dual
     * switch is touched only in that mode, as in disableSwitchButtons.
     */
    public final void refreshSwitchEnabled() {
        if (AppFlags.legacyDualSensor) {
            if (!sensorState.isActive() && previewReady) {
                dualCameraSwitch.setEnabled(true);
                mainCameraSwitch.setEnabled(true);
                sideCameraSwitch.setEnabled(true);
            }
        } else if (isSensorAvailable()) {
            mainCameraSwitch.setEnabled(true);
            sideCameraSwitch.setEnabled(true);
        }
    }

    /**
     * Sizes cameraView from the preview ratio, centres it in cameraRootLayout and reapplies
     * rotation scaling. A running rotation animation is finished first, so the view is at its
     * final angle before applyPreviewRotation runs.
     */
    public final void relayoutPreview() {
        if (previewMaxWidth <= 0 || previewMaxHeight <= 0) {
            return;
        }
        ValueAnimator animator = rotateAnimator;
        if (animator != null) {
            rotateAnimator = null;
            animator.cancel();
            applyPreviewRotation(cameraView.getRotate());
            rotationButton.setEnabled(true);
        }
        int maxWidth = previewMaxWidth;
        int maxHeight = previewMaxHeight;
        float ratio = getPreviewRatio();
        // The width and height checks repeat the early return above; the ratio check guards the
        // divisions by heightRatio below.
        if (maxWidth <= 0 || maxHeight <= 0 || ratio <= 0.0f || Float.isNaN(ratio) || Float.isInfinite(ratio)) {
            throw new IllegalArgumentException("Preview dimensions and ratio must be positive");
        }
        double availableWidth = maxWidth;
        double availableHeight = maxHeight;
        double heightRatio = ratio;
        // largest view that covers the available area at the given ratio
        int viewWidth = Math.max(1, (int) Math.round(Math.max(
                Math.min(availableWidth, availableHeight / heightRatio),
                Math.min(availableHeight, availableWidth / heightRatio))));
        // Example: a 2000x1000 area at ratio 0.5625 gives max(min(2000, 1777.8), min(1000,
        // 3555.6)) = 1777.8, so 1778x1000. A 1080x1920 area gives max(min(1080, 3413.3), min(1920,
        // 1920)) = 1920, so 1920x1080, wider than the area; applyPreviewRotation then fits it by
        // scaling.
        int viewHeight = Math.max(1, (int) Math.round(viewWidth * heightRatio));

        final ConstraintSetHelper set = new ConstraintSetHelper();
        // Cloned from the current layout, so only camera_view's size and centring change.
        // setConstraintSet(null) afterwards clears any set stored on the layout, so it cannot
        // override these values on the next layout pass.
        set.cloneFrom(this.cameraRootLayout);
        set.pick(R.id.camera_view).layout.width = viewWidth;
        set.pick(R.id.camera_view).layout.height = viewHeight;
        set.centerInParent(ConstraintSet.LEFT, ConstraintSet.RIGHT);
        set.centerInParent(ConstraintSet.TOP, ConstraintSet.BOTTOM);
        ConstraintLayout rootLayout = this.cameraRootLayout;
        set.applyTo(rootLayout);
        rootLayout.setConstraintSet(null);
        rootLayout.requestLayout();
        applyPreviewRotation(cameraView.getRotate());
    }

    /**
     * Does nothing in legacyDualSensor mode.
     */
    public final void startPreview(int retryCount) {
        if (AppFlags.legacyDualSensor) {
            return;
        }

        if (cameraHandler == null || textureView == null) {
            logSensorSwitchTrace("startPreview abort: camera view or handler null, retryLeft=" + retryCount);
            return;
        }
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        logSensorSwitchTrace("startPreview attempt retryLeft=" + retryCount + ", surfaceReady=" + (surfaceTexture != null));
        // With a surface, the handler is asked to start preview on a new Surface wrapping it.
        // Without one, a SensorResultTask retries after 200 ms while retryCount is above 0; at 0
        // the attempt ends after the log line.
        if (surfaceTexture != null) {
            cameraHandler.requestStartPreview(new Surface(surfaceTexture));
        } else {
            if (retryCount > 0) {
                AppLog.warn("startPreview: surface is not ready, retryCount=" + retryCount);
                MainHandler.handler.postDelayed(
                        new SensorResultTask(this, retryCount, 1),
                        200
                );
            }
        }
    }

    /**
     * Only schedules: a DelayedActionRunnable carrying the token and retry count runs 2500 ms
     * later on the main handler.
     */
    public final void waitPreviewFrame(int token, int retryCount) {
        logSensorSwitchTrace("wait preview frame token=" + token + ", retryLeft=" + retryCount);
        MainHandler.handler.postDelayed(
                new DelayedActionRunnable(this, token, retryCount, 0),
                2500
        );
    }

    /**
     * Starts a same-display attempt only when the activity is running and not finishing, a handler
     * and a control block exist, and no sensor operation, recording, photo capture or rotation
     * animation is in progress. sensorState.start returns the new token, or a negative value to
     * refuse.
     */
    public final void retrySameDisplay(int targetMode) {
        if (!running ||
                finishing ||
                cameraHandler == null ||
                usbControlBlock == null ||
                sensorState.isActive() ||
                cameraHandler.isRecording() ||
                !readyToRecord ||
                rotateAnimator != null) {
            return;
        }
        int newToken = sensorState.start(targetMode);
        if (newToken < 0) {
            return;
        }
        // Switches are disabled and the preview laid out again before the attempt; in
        // legacyDualSensor mode refreshSwitchEnabled needs previewReady to be true again before
        // the switches come back.
        previewReady = false;
        disableSwitchButtons();
        relayoutPreview();
        attemptSameDisplay(newToken, cameraHandler, usbControlBlock, false);
    }

    /**
     * Ignores a report for a token that is no longer current, so a late watchdog cannot undo a
     * newer attempt. Otherwise it resets the state, clears previewReady, leaves the switches
     * disabled and shows the long failure toast.
     */
    public final void onSameDisplayFailed(int token, String reason) {
        if (!sensorState.isCurrent(token)) {
            return;
        }
        sensorState.reset();
        previewReady = false;
        disableSwitchButtons();
        relayoutPreview();
        logSensorSwitchTrace("same-display failed: " + reason);
        Toast.makeText(this, R.string.text_camera_switch_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Allows one reopen while reopenCount is below 1: it counts the reopen, clears waitingFrame
     * and advances the token so tasks from the first try stop matching, then retries with
     * reopen=true. A later failure, or a token that is no longer current, goes to
     * onSameDisplayFailed, which ignores stale tokens itself.
     */
    public final void reopenSameDisplay(int token, UVCCameraHandler handler, UsbControlBlock block, String reason) {
        if (!isCallbackValid(token, handler, block)) {
            return;
        }

        int newToken = -1;
        // The check and the update happen under the sensorState lock, so two callbacks for the
        // same token cannot both take the single reopen.
        synchronized (sensorState) {
            if (sensorState.isCurrent(token) && sensorState.reopenCount < 1) {
                sensorState.reopenCount++;
                sensorState.waitingFrame = false;
                sensorState.token++;
                newToken = sensorState.token;
            }
        }
        if (newToken < 0) {
            onSameDisplayFailed(token, reason);
            return;
        }
        logSensorSwitchTrace("same-display reopen after " + reason);
        attemptSameDisplay(newToken, handler, block, true);
    }

    /**
     * Needs an opened camera and a valid preview surface. An unopened camera leads straight to a
     * reopen; a missing surface is polled every 200 ms through MainActivityRetryRunnable while
     * retryLeft is above 0 and then also leads to a reopen.
     */
    public final void waitForPreviewSurface(int token, UVCCameraHandler handler, UsbControlBlock block, int retryLeft) {
        if (!isCallbackValid(token, handler, block)) {
            return;
        }
        if (!handler.isOpened()) {
            reopenSameDisplay(token, handler, block, "camera did not open");
            return;
        }
        Surface surface = textureView.getSurface();
        if (surface == null || !surface.isValid()) {
            if (retryLeft > 0) {
                MainHandler.handler.postDelayed(
                        new MainActivityRetryRunnable(this, token, handler, block, retryLeft), 200);
            } else {
                reopenSameDisplay(token, handler, block, "preview surface unavailable");
            }
            return;
        }
        // The frame timestamp seen before preview starts, the attach time and a zeroed frame count
        // are stored under the lock, and only for the current token, as a baseline for the frame
        // checks that follow.
        long frameTimestamp = cameraView.getCameraFrameTimestamp();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        synchronized (sensorState) {
            if (sensorState.isCurrent(token)) {
                sensorState.waitingFrame = true;
                sensorState.frameTimestamp = frameTimestamp;
                sensorState.surfaceAttachedAt = elapsedRealtime;
                sensorState.frameCount = 0;
            }
        }
        // Preview starts only after that baseline is stored; a watchdog of kind 2 follows 4000 ms
        // later on the main handler.
        handler.requestStartPreview(surface);
        // schedule the open watchdog
        MainHandler.handler.postDelayed(
                new CameraWatchdogTask(this, token, handler, block, 2),
                4000);
    }

    /**
     * Arms a 10000 ms watchdog of kind 0 on the main handler before posting CameraStartTask to the
     * camera handler's thread, so the watchdog runs on its own thread even if the start task never
     * finishes.
     */
    public final void attemptSameDisplay(
            int token,
            UVCCameraHandler handler,
            UsbControlBlock block,
            boolean reopen) {
        logSensorSwitchTrace("same-display attempt token=" + token + ", mode=" + sensorState.getMode() + ", reopen=" + reopen);
        MainHandler.handler.postDelayed(
                new CameraWatchdogTask(this, token, handler, block, 0),
                10000);
        handler.post(new CameraStartTask(this, token, handler, block, reopen, 0));
    }

    /**
     * reopenSameDisplay and waitForPreviewSurface start with this check: running and not
     * finishing, token still current, and the same handler and control block objects, compared by
     * identity, as when the step was scheduled.
     */
    public final boolean isCallbackValid(int token, UVCCameraHandler handler, UsbControlBlock block) {
        return running
                && !finishing
                && !isFinishing()
                && sensorState.isCurrent(token)
                && handler == cameraHandler
                && block == usbControlBlock;
    }

    /**
     * Plays sound 2 when sound is on, sends message 6, stops the on-screen timer and shows again
     * the controls that startRecording hid, with the shutter back on the start icon.
     */
    public final void stopRecording() {
        SoundPlayer player = this.soundPlayer;
        if (soundEnabled) {
            float volume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / player.maxVolume;
            player.soundPool.play(2, volume, volume, 2, 0, 1.0f);
        }
        cameraHandler.sendEmptyMessage(6);

        // 停止录制时停止计时
        RecordTimer timer = timeDisplay;
        timer.lastSecond = 0;
        if (timer.timer != null && timer.timerTask != null) {
            timer.timerTask.cancel();
        }
        timer.timeView.setVisibility(View.INVISIBLE);

        // back to preview UI
        shutterButton.setImageResource(R.drawable.ui_recording_start);
        mediaThumbnail.setVisibility(View.VISIBLE);
        modeChangeView.setVisibility(View.VISIBLE);
        rotationButton.setVisibility(View.VISIBLE);
        modeSwitchLayout.setVisibility(View.VISIBLE);
        zoomView.setVisibility(View.VISIBLE);
        findViewById(R.id.to_Folder).setVisibility(View.VISIBLE);
    }

    /**
     * In FHD mode the custom size must be one that RecordOverlay.findVideoSize accepts; otherwise
     * the thumbnail button that onShutterClick disabled is enabled again, a toast names the size,
     * and recording does not start.
     */
    public final void startRecording() {

        if (AppFlags.fhdMode) {
            PreviewSize previewSize = getPreviewSizeForCamera();

            if (RecordOverlay.findVideoSize(previewSize.width, previewSize.height) == null) {
                mediaThumbnail.setEnabled(true);
                Toast.makeText(
                        this,
                        getString(R.string.text_video_size_unsupported, previewSize.width, previewSize.height),
                        Toast.LENGTH_LONG
                ).show();
                return;
            }
        }

        SoundPlayer player = this.soundPlayer;
        if (soundEnabled) {
            float volume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / player.maxVolume;
            player.soundPool.play(1, volume, volume, 1, 0, 1.0f);
        }

        // start the record time display
        RecordTimer timer = timeDisplay;
        // lastSecond is the second within the current minute, 0 to 59.
        timer.elapsedSeconds = 0;
        Time time = new Time();
        time.setToNow();
        timer.lastSecond = time.second;
        TextView timeView = timer.timeView;
        Timer scheduler = timer.timer;
        // Any earlier task is cancelled and a new RecordTimerTask is made each time, because a
        // java.util.Timer rejects a TimerTask that was already scheduled; the new task first runs
        // after 500 ms and then every 500 ms.
        if (scheduler != null && timer.timerTask != null) {
            timer.timerTask.cancel();
        }
        timeView.setText(null);
        timeView.setVisibility(View.VISIBLE);
        scheduler.schedule(timer.timerTask = new RecordTimerTask(timer), 500L, 500L);

        cameraHandler.checkReleased();
        // Message 5 carries cameraHandler.recordRotation in arg1, which onStart sets from
        // cameraView.getRotate().
        cameraHandler.sendMessage(cameraHandler.obtainMessage(
                5, cameraHandler.recordRotation, 0));

        // replace shutter icon with stop icon
        shutterButton.setImageResource(R.drawable.ui_recording_end);

        // hide secondary UI
        mediaThumbnail.setVisibility(View.INVISIBLE);
        modeChangeView.setVisibility(View.INVISIBLE);
        rotationButton.setVisibility(View.INVISIBLE);
        modeSwitchLayout.setVisibility(View.INVISIBLE);
        zoomView.setVisibility(View.INVISIBLE);
        findViewById(R.id.to_Folder).setVisibility(View.GONE);
    }

    /**
     * Photo mode sends one capture while previewing and readyToRecord is true; video mode starts
     * or stops recording, asking for audio permission first when the recorder switch is on. The
     * thumbnail is disabled on every tap that passes the legacy preview check, even one that then
     * does nothing.
     */
    public final void onShutterClick() {

        final int MODE_MEDIA_PHOTO = 1;
        final int MODE_MEDIA_VIDEO = 2;
        // 预览未就绪时，不触发拍照/录制
        if (AppFlags.legacyDualSensor && !previewReady) {
            return;
        }
        mediaThumbnail.setEnabled(false);

        if (captureMode == MODE_MEDIA_PHOTO && cameraHandler.isPreviewing() && readyToRecord) {
            readyToRecord = false;

            SoundPlayer player = this.soundPlayer;
            if (soundEnabled) {
                float volume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / player.maxVolume;
                player.soundPool.play(3, volume, volume, 0, 0, 1.0f);
            }

            // arg1 is 1 when the time watermark preference is on (on by default) and 0 otherwise;
            // arg2 is always 1.
            int watermark = this.getSharedPreferences("app_prefs", MODE_PRIVATE).getBoolean("time_watermark_enabled", true) ? 1 : 0;

            // capture photo
            cameraHandler.checkReleased();
            cameraHandler.sendMessage(
                    cameraHandler.obtainMessage(
                            4,
                            watermark, 1
                    )
            );
        }

        if (captureMode == MODE_MEDIA_VIDEO && cameraHandler.isPreviewing()) {

            if (!cameraHandler.isRecording()) {

                // With the recorder switch off no permission is asked and recording starts
                // directly.
                if (recorderEnabled) {
                    // when recorder enable, request audio permission
                    if (ContextHelper.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO) !=
                            PackageManager.PERMISSION_GRANTED) {

                        ContextHelper.requestPermissions(
                                this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                REQUEST_RECORD_AUDIO
                        );
                        // Returns while the permission dialog is up; onRequestPermissionsResult
                        // starts recording if it is granted.
                        return;
                    }
                }
                startRecording();
            } else {
                stopRecording();
            }
        }
    }

    /**
     * Sends the LED level as a 2-byte vendor OUT control transfer (request 1, value 80, index 0,
     * 1000 ms timeout) on ledControlManager's connection. Icons change only after a non-negative
     * result, so they show the last level the device took; a negative result or any exception
     * shows the failure toast instead. With no connection it shows a toast and returns without a
     * transfer.
     */
    public final void setLedState(int state) {
        AppLog.info("LED setLedState: state=" + ListAndLedHelpers.ledStateName(state) + " ledControlManager=" + (ledControlManager != null));
        if (ledControlManager != null) {
            final boolean connected = ledControlManager.connection != null;
            AppLog.info("LED setLedState: isConnected=" + connected);
            if (!connected) {
                Toast.makeText(this, "请先连接摄像头设备", Toast.LENGTH_SHORT).show();
                return;
            }

            LedControlManager manager = ledControlManager;
            AppLog.info("LedControlManager.setLed: state=" + ListAndLedHelpers.ledStateName(state) + " value=" + LedLevels.toControlValue(state)
                    + " connection=" + (manager.connection != null));
            boolean success = true;
            if (manager.connection != null) {
                try {
                    // The first byte is LedLevels' control value for this state and the second is
                    // 0, matching the length of 2 passed below.
                    byte[] data = {(byte) LedLevels.toControlValue(state), 0};
                    AppLog.info("USB SETUP: 40 01 50 00 00 00 02 00, DATA: " + Arrays.toString(data));
                    int result = manager.connection.controlTransfer(
                            UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR, 1, 80, 0, data, 2, 1000);
                    AppLog.info("LED set to " + ListAndLedHelpers.ledStateName(state) + " (value=" + LedLevels.toControlValue(state) + ") result=" + result);
                    if (result < 0) {
                        AppLog.error("LED controlTransfer failed with result=" + result, null);
                        success = false;
                    }
                } catch (Exception e) {
                    success = false;
                }
            } else {
                success = false;
            }
            AppLog.info("LED setLedState: success=" + success);
            if (success) {
                updateLedBrightness(state);
            } else {
                Toast.makeText(this, "LED控制失败: 不支持的设备或传输错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resets all three icons to their unselected image, then selects the one matching
     * LedLevels.toControlValue(state); a value outside 0 to 2 leaves all three unselected. Does
     * nothing unless all three views exist.
     */
    public final void updateLedBrightness(int state) {
        if (this.ledOff == null || this.ledHalf == null || this.ledFull == null) return;
        this.ledOff.setImageResource(R.drawable.brightness_0_0);
        this.ledHalf.setImageResource(R.drawable.brightness_1_0);
        this.ledFull.setImageResource(R.drawable.brightness_2_0);


        switch (LedLevels.toControlValue(state)) {
            case 0:
                this.ledOff.setImageResource(R.drawable.brightness_0_1);
                break;
            case 1:
                this.ledHalf.setImageResource(R.drawable.brightness_1_1);
                break;
            case 2:
                this.ledFull.setImageResource(R.drawable.brightness_2_1);
                break;
            default:
                break;
        }
    }


    /**
     * Photo to video shows the recorder switch; video to photo first stops any running recording,
     * then hides it. The chain is laid out again each time because the recorder switch's
     * visibility changed.
     */
    public final void toggleCaptureMode() {

        final int MODE_MEDIA_PHOTO = 1;
        final int MODE_MEDIA_VIDEO = 2;

        if (captureMode == MODE_MEDIA_PHOTO) {

            captureMode = MODE_MEDIA_VIDEO;

            recorderSwitch.setVisibility(View.VISIBLE);
            shutterButton.setImageResource(R.drawable.ui_recording_start);
            modeChangeView.setImageResource(R.drawable.ui_mode_photo);

        } else {

            // 如果正在录制，先停止
            if (cameraHandler.isRecording()) {
                stopRecording();
            }
            captureMode = MODE_MEDIA_PHOTO;
            recorderSwitch.setVisibility(View.GONE);
            shutterButton.setImageResource(R.drawable.ui_takephoto);
            modeChangeView.setImageResource(R.drawable.ui_mode_recording);
        }

        layoutModeSwitchChain();
    }

    /**
     * Each of these three setters only records its flag and swaps the icon; enabling and
     * visibility are handled by the callers.
     */
    public final void setDualCameraSwitch(boolean on) {
        dualCameraEnabled = on;
        if (on) {
            dualCameraSwitch.setImageResource(R.drawable.ui_dualcamera_open);
        } else {
            dualCameraSwitch.setImageResource(R.drawable.ui_dualcamera_close);
        }
    }

    public final void setMainCameraSwitch(boolean on) {
        mainCameraEnabled = on;
        if (on) {
            mainCameraSwitch.setImageResource(R.drawable.ui_maincamera_open);
        } else {
            mainCameraSwitch.setImageResource(R.drawable.ui_maincamera_close);
        }
    }

    public final void setSideCameraSwitch(boolean on) {
        sideCameraEnabled = on;
        if (on) {
            sideCameraSwitch.setImageResource(R.drawable.ui_sidecamera_open);
        } else {
            sideCameraSwitch.setImageResource(R.drawable.ui_sidecamera_close);
        }
    }

    /**
     * Persists the choice at once with apply(); onStart reads the same key into
     * UVCCameraHandler.recordAudio.
     */
    public final void setRecorderSwitch(boolean on) {
        if (on) {
            this.recorderSwitch.setImageResource(R.drawable.ui_recorder_open);
        } else {
            this.recorderSwitch.setImageResource(R.drawable.ui_recorder_close);
        }

        getSharedPreferences("RECORDER_SP", MODE_PRIVATE).edit().putBoolean("RECORDER_SP_KEY", on).apply();
        recorderEnabled = on;
    }

    /**
     * Stored in SOUND_SP and read back in onCreate with a default of true; soundEnabled gates
     * every sound played in this file.
     */
    public final void setSoundSwitch(boolean open) {

        if (open) {
            this.soundSwitch.setImageResource(R.drawable.ui_sound_open);
        } else {
            this.soundSwitch.setImageResource(R.drawable.ui_sound_close);
        }

        getSharedPreferences("SOUND_SP", MODE_PRIVATE)
                .edit()
                .putBoolean("SOUND_SP_KEY", open)
                .apply();

        soundEnabled = open;
    }

    /**
     * The cursor overlay shows only while the switch is on; the flag is not persisted, so onCreate
     * always starts it off.
     */
    public final void setCoordinateSwitch(boolean on) {
        if (on) {
            this.coordinateSwitch.setImageResource(R.drawable.ui_coordinate_open);
            mainCursor.setVisibility(View.VISIBLE);
        } else {
            this.coordinateSwitch.setImageResource(R.drawable.ui_coordinate_close);
            mainCursor.setVisibility(View.GONE);
        }

        coordinateEnabled = on;
    }

    /**
     * Rebuilds the horizontal chain of switch icons in modeSwitchLayout from those not GONE and
     * sizes the layout to fit them. Each slot takes the widest explicit icon width, or 38 dp when
     * none is positive (wrap_content and match_parent are negative), plus 24 dp gaps, capped at
     * screen width minus 48 dp. Example at density 3 with three icons: 114*3 + 72*2 = 486 px,
     * below 1080 - 144 = 936, so 486.
     */
    public final void layoutModeSwitchChain() {
        if (this.modeSwitchLayout == null) {
            return;
        }

        final int[] iconIds = new int[]{
                R.id.coordinate_switch,
                R.id.sound_switch,
                R.id.recorder_switch,
                R.id.dualcamera_switch,
                R.id.maincamera_switch,
                R.id.sidecamera_switch,
        };
        final List<Integer> visibleIds = new ArrayList<>();
        for (int id : iconIds) {
            final View icon = this.modeSwitchLayout.findViewById(id);
            if (icon != null && icon.getVisibility() != View.GONE) {
                visibleIds.add(id);
            }
        }
        if (visibleIds.isEmpty()) {
            return;
        }

        final int count = visibleIds.size();
        final int[] chainIds = new int[count];
        final float[] weights = new float[visibleIds.size()];
        int maxChildWidth = 0;
        for (int index = 0; index < visibleIds.size(); index++) {
            chainIds[index] = visibleIds.get(index);
            weights[index] = 1.0f;
            final View icon = this.modeSwitchLayout.findViewById(chainIds[index]);
            if (icon != null && icon.getLayoutParams() != null) {
                maxChildWidth = Math.max(maxChildWidth, icon.getLayoutParams().width);
            }
        }
        if (maxChildWidth <= 0) {
            maxChildWidth = Math.round(38.0f * getResources().getDisplayMetrics().density);
        }
        final int chainGap = Math.round(24.0f * getResources().getDisplayMetrics().density);
        final int desiredChainWidth = maxChildWidth * count
                + chainGap * Math.max(0, count - 1);
        final int maxAvailableWidth = getResources().getDisplayMetrics().widthPixels
                - Math.round(48.0f * getResources().getDisplayMetrics().density);
        final int targetChainWidth = maxAvailableWidth > 0
                ? Math.min(desiredChainWidth, maxAvailableWidth)
                : desiredChainWidth;
        final ViewGroup.LayoutParams layoutParams = this.modeSwitchLayout.getLayoutParams();
        if (layoutParams != null && layoutParams.width != targetChainWidth) {
            layoutParams.width = targetChainWidth;
            this.modeSwitchLayout.setLayoutParams(layoutParams);
        }

        final ConstraintSetHelper set = new ConstraintSetHelper();
        set.cloneFrom(this.modeSwitchLayout);
        // Horizontal links are cleared on all six icons, GONE ones included, so none keeps a link
        // from an earlier layout; every icon stays centred vertically.
        for (int iconId : iconIds) {
            set.clear(iconId, ConstraintSet.START);
            set.clear(iconId, ConstraintSet.END);
            set.connect(iconId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(iconId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }

        // A single icon is centred; two or more form a spread-inside chain with equal weights,
        // each icon linked to its neighbours and the two ends linked to the parent.
        if (count == 1) {
            set.connect(chainIds[0], ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(chainIds[0], ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else if (count >= 2) {
            if (weights.length != count) {
                throw new IllegalArgumentException("must have 2 or more widgets in a chain");
            }
            set.pick(chainIds[0]).layout.horizontalWeight = weights[0];
            set.pick(chainIds[0]).layout.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE;
            set.connect(chainIds[0], ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, -1);
            for (int index = 1; index < count; index++) {
                set.connect(chainIds[index], ConstraintSet.LEFT, chainIds[index - 1], ConstraintSet.RIGHT, -1);
                set.connect(chainIds[index - 1], ConstraintSet.RIGHT, chainIds[index], ConstraintSet.LEFT, -1);
                set.pick(chainIds[index]).layout.horizontalWeight = weights[index];
            }
            set.connect(chainIds[count - 1], ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, -1);
        } else {
            throw new IllegalArgumentException("must have 2 or more widgets in a chain");
        }
        ConstraintLayout switchLayout = this.modeSwitchLayout;
        set.applyTo(switchLayout);
        switchLayout.setConstraintSet(null);
        switchLayout.requestLayout();
    }

    /**
     * Maps each zoomLevels value to its icon using the tolerant compare; any other factor leaves
     * the current icon unchanged.
     */
    public final void updateZoomIcon(float zoomFactor) {
        if (isNearlyEqual(zoomFactor, 1.0f)) {
            zoomView.setImageResource(R.drawable.x1);
        } else if (isNearlyEqual(zoomFactor, 0.8f)) {
            zoomView.setImageResource(R.drawable.x15);
        } else if (isNearlyEqual(zoomFactor, 0.6f)) {
            zoomView.setImageResource(R.drawable.x2);
        } else if (isNearlyEqual(zoomFactor, 0.4f)) {
            zoomView.setImageResource(R.drawable.x25);
        } else if (isNearlyEqual(zoomFactor, 0.2f)) {
            zoomView.setImageResource(R.drawable.x3);
        }
    }

    /**
     * The dual switch is touched only in legacyDualSensor mode, as in refreshSwitchEnabled.
     */
    public final void disableSwitchButtons() {
        if (AppFlags.legacyDualSensor) {
            dualCameraSwitch.setEnabled(false);
        }
        mainCameraSwitch.setEnabled(false);
        sideCameraSwitch.setEnabled(false);
    }

    /**
     * Sends a 2-byte vendor OUT control transfer (request 1, value 81, index 0, 1000 ms timeout)
     * whose first byte is 0 for target 0 and 1 for any other target. Only a result of exactly 2,
     * the full buffer length, counts as success. Success, or failure with no retries left, posts a
     * MainActivityCallTask of kind 1 or 2 to the UI thread; other failures post a SensorRetryTask
     * on the camera handler 250 ms later.
     */
    public final void sendSetSensor(int value, int previousSensor, int remainingRetries, boolean wasPreviewing) {
        logSensorSwitchTrace("send setSensor target=" + value + ", previous=" + previousSensor + ", retryLeft=" + remainingRetries);
        boolean success = false;
        TypedDelegate connection = sensorConnection;
        // A missing connection or target skips the transfer and counts as a failed attempt, which
        // still goes through the retry path.
        if (connection != null && connection.hasConnection() && connection.target != null) {
            int byteValue = value == 0 ? 0 : 1;
            byte sensorValue = (byte) byteValue;

            byte[] buffer = new byte[]{sensorValue, 0};
            long beforeTransfer = System.currentTimeMillis();

            int result = ((UsbDeviceConnection) connection.target).controlTransfer(
                    UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                    1,
                    81,
                    0,
                    buffer,
                    2,
                    1000
            );

            AppLog.info("SENSOR_SWITCH_TRACE controlTransfer SET_SENSOR"
                            + " value=" + byteValue
                            + ", result=" + result
                            + ", costMs=" + (System.currentTimeMillis() - beforeTransfer)
                            + ", conn=" + System.identityHashCode(connection.target));

            AppLog.info("Sensor set to " + byteValue + " result=" + result);

            success = result == 2;
        }
        logSensorSwitchTrace("setSensor finished target=" + value + ", success=" + success + ", retryLeft=" + remainingRetries);

        if (success) {
            runOnUiThread(new MainActivityCallTask(this, value, previousSensor, wasPreviewing, 1));
        } else {
            if (remainingRetries > 0) {

                AppLog.warn("Sensor switch retry: target=" + value + " retryCount=" + remainingRetries);

                cameraHandler.postDelayed(
                        new SensorRetryTask(this, value, previousSensor, wasPreviewing, remainingRetries),
                        250);

            } else {
                runOnUiThread(new MainActivityCallTask(this, value, previousSensor, wasPreviewing, 2));
            }
        }
    }

    /**
     * Filters switch clicks: it ignores one while a switch is in progress, while the sensor is
     * unavailable or within the 800 ms cooldown, and aborts with a toast when the sensor
     * connection is missing. An accepted click disables the switches, works out the previous
     * sensor, stops preview only if it cannot stay running, and posts a MainActivityCallTask of
     * kind 0 on the camera handler.
     */
    public final void switchSensorCamera(int targetIndex) {
        logSensorSwitchTrace("click switchSensorCamera target=" + targetIndex);

        if (sensorSwitchInProgress || !isSensorAvailable()) {
            logSensorSwitchTrace("ignore switch target=" + targetIndex
                    + ", inProgress=" + sensorSwitchInProgress
                    + ", available=" + isSensorAvailable()
                    + ", supported=" + sensorSupported
                    + ", locked=" + lockedUntilReconnect);
            return;
        }

        long now = System.currentTimeMillis();
        if (now < switchCooldownUntil) {
            logSensorSwitchTrace("ignore switch target=" + targetIndex
                    + ", cooldownLeftMs=" + (switchCooldownUntil - now));
            return;
        }
        TypedDelegate connection = sensorConnection;
        if (connection == null || !connection.hasConnection()) {
            logSensorSwitchTrace("abort switch target=" + targetIndex + ", sensor connection missing");
            Toast.makeText(this, "镜头切换失败: 设备未连接", Toast.LENGTH_SHORT).show();
            return;
        }

        sensorSwitchInProgress = true;
        int stopGuardMs = 800;
        switchCooldownUntil = now + 800;
        disableSwitchButtons();

        // Example: lastSensor -1 with the main switch on gives previous sensor 0; with it off, 1.
        int previousSensor = lastSensor == 0 || lastSensor == 1
                ? lastSensor
                : (mainCameraEnabled ? 0 : 1);
        // Live switching is possible only outside legacyDualSensor mode and with sensor support.
        boolean keepPreviewRunning = isSensorSwitchPossible();
        UVCCameraHandler handler = cameraHandler;
        boolean wasPreviewing = handler != null && handler.isPreviewing();

        logSensorSwitchTrace("begin switch target=" + targetIndex + ", previous=" + previousSensor
                + ", wasPreviewing=" + wasPreviewing
                + ", keepPreviewRunning=" + keepPreviewRunning
                + ", stopSettleMs=800");

        // When live switching is not possible a running preview is stopped first, and the task
        // below then waits the 800 ms stop guard.
        if (wasPreviewing && !keepPreviewRunning && cameraHandler != null) {
            logSensorSwitchTrace("stopPreview before setSensor target=" + targetIndex);
            cameraHandler.requestStopPreview();
        }

        // Clearing the in-progress flag and re-enabling the switches undoes the setup above, so a
        // later click is not blocked once the cooldown passes.
        if (cameraHandler == null) {
            sensorSwitchInProgress = false;
            logSensorSwitchTrace("abort switch target=" + targetIndex + ", camera handler null after stop");
            refreshSwitchEnabled();
            return;
        }

        // A live switch with preview running is posted with no delay; every other case waits 800
        // ms.
        cameraHandler.postDelayed(
                new MainActivityCallTask(this, targetIndex, previousSensor, wasPreviewing, 0),
                wasPreviewing && keepPreviewRunning ? 0 : stopGuardMs
        );
    }

    /**
     * Final step of a switch. Success records the target as lastSensor; failure shows a toast,
     * abandons any frame wait by bumping switchToken, locks switching until reconnect and restores
     * the previous sensor's selection. It then lays out and resizes unless a live switch
     * succeeded, and either waits for a live frame, schedules a 1500 ms SensorSwitchTask, or ends
     * the switch at once.
     */
    public final void onSensorSwitchComplete(
            int targetSensor,
            int fallbackSensor,
            boolean wasPreviewing,
            boolean success
    ) {
        logSensorSwitchTrace("completeSensorSwitch target=" + targetSensor
                + ", previous=" + fallbackSensor
                + ", success=" + success
                + ", wasPreviewing=" + wasPreviewing);

        if (success) {
            sensorSwitched = true;
            lastSensor = targetSensor;
            updateCameraSelection(targetSensor);
        } else {
            Toast.makeText(
                    MainActivity.this,
                    "镜头切换失败",
                    Toast.LENGTH_SHORT
            ).show();

            waitingPreviewFrame = false;
            switchToken++;
            lockedUntilReconnect = true;
            lastSensor = fallbackSensor;
            updateCameraSelection(fallbackSensor);
        }

        // A successful switch outside legacyDualSensor with sensor support keeps the current
        // layout and the handler's preview size, and only the static output size is updated.
        boolean canKeepPreviewWarm = success && isSensorSwitchPossible();
        if (!canKeepPreviewWarm) {
            relayoutPreview();
        } else {
            logSensorSwitchTrace("skip camera view relayout after live sensor switch rotate="
                    + cameraView.getRotate());
        }

        if (success && !canKeepPreviewWarm) {
            updatePreviewSize();
            applyPreviewSize();
        } else if (success) {
            applyPreviewSize();
        }


        // On the frame-wait path sensorSwitchInProgress stays true; the task scheduled by
        // waitPreviewFrame with this token and two retries takes over.
        if (success &&
                wasPreviewing &&
                isSensorSwitchPossible() &&
                cameraHandler != null &&
                cameraHandler.isPreviewing()) {
            waitingPreviewFrame = true;
            switchToken++;
            frameWaitStartTime = System.currentTimeMillis();
            logSensorSwitchTrace("wait live preview frame after sensor switch token=" + switchToken);
            waitPreviewFrame(switchToken, 2);
            return;
        }

        // When there was no preview the switch ends at once, and the switches are enabled again
        // only if the sensor connection still exists; otherwise they stay disabled.
        if (wasPreviewing && cameraHandler != null) {
            cameraHandler.postDelayed(
                    new SensorSwitchTask(this, 4),
                    1500 // 延迟1.5s视为切换结束
            );
        } else {
            sensorSwitchInProgress = false;
            TypedDelegate connection = sensorConnection;
            if (connection == null || !connection.hasConnection()) {
                return;
            }
            refreshSwitchEnabled();
        }
    }

    /**
     * Rotates cameraView about its centre and scales it so the rotated bounding box fits
     * previewMaxWidth by previewMaxHeight. Example: a 1920x1080 view in a 1080x1920 area gets
     * min(1080/1920, 1920/1080) = 0.5625 at 0° and 1.0 at 90°, where the box becomes 1080x1920.
     * Without a measured size it returns; without a max size the scale stays 1 but the rotation is
     * still set.
     */
    public final void applyPreviewRotation(float rotation) {
        int width = cameraView.getWidth();
        int height = cameraView.getHeight();

        // 1. 校验输入
        if (width <= 0 || height <= 0) return;

        int availableWidth = previewMaxWidth;
        int availableHeight = previewMaxHeight;
        boolean legacySpecific = AppFlags.legacyDualSensor;

        // 2. 计算旋转后的边界盒子，并计算缩放比例以适应可用空间
        float scale = 1.0f;
        if (width > 0 && height > 0 && availableWidth > 0 && availableHeight > 0) {
            double rad = Math.toRadians(rotation);
            double cos = Math.abs(Math.cos(rad));
            double sin = Math.abs(Math.sin(rad));

            // 旋转后需要的包围盒尺寸
            double neededWidth = width * cos + height * sin;
            double neededHeight = width * sin + height * cos;

            // 缩放比例：取宽和高中较小的缩放系数，以确保整个旋转后的图像都在可用空间内
            double scaleX = (double) availableWidth / neededWidth;
            double scaleY = (double) availableHeight / neededHeight;
            scale = (float) Math.min(scaleX, scaleY);
        }

        // legacyDualSensor mode only. Square views are skipped, which also keeps the division below
        // away from zero.
        if (legacySpecific && width > 0 && height > 0 && availableWidth > 0 && availableHeight > 0 && width != height) {
            double rad = Math.toRadians(rotation);
            double cos = Math.abs(Math.cos(rad));
            double sin = Math.abs(Math.sin(rad));
            double neededWidth = width * cos + height * sin;
            double neededHeight = width * sin + height * cos;

            // Only when the rotated box is taller than wide is the fit scale blended toward
            // rotateScale, using a smoothstep of mix = (neededHeight − neededWidth)/|width −
            // height|, capped at 1. For a 1920x1080 view at 60° the box is about 1895x2203, so mix
            // ≈ 307.5/840 ≈ 0.37 and progress ≈ 0.30.
            if (!(neededWidth >= neededHeight)) {
                double mix = Math.min(1.0, (neededHeight - neededWidth) / Math.abs(width - height));
                double progress = mix * mix * (3.0 - 2.0 * mix);
                float rotateScale = 1.0f;
                if (width > 0 && height > 0 && availableWidth > 0 && availableHeight > 0) {
                    double rotatedRad = Math.toRadians(rotation);
                    double rotatedCos = Math.abs(Math.cos(rotatedRad));
                    double rotatedSin = Math.abs(Math.sin(rotatedRad));
                    double fittedNeededWidth = availableWidth * rotatedCos + availableHeight * rotatedSin;
                    double fittedNeededHeight = availableWidth * rotatedSin + availableHeight * rotatedCos;
                    double scaleToFillWidth = fittedNeededWidth / (double) width;
                    double scaleToFillHeight = fittedNeededHeight / (double) height;
                    // The larger of the two ratios makes the view cover the rotated available area
                    // rather than fit inside it; at 90° for a 1920x1080 view in 1080x1920 both
                    // ratios are 1.
                    rotateScale = (float) Math.max(scaleToFillWidth, scaleToFillHeight);
                }
                scale = (float) (scale + (rotateScale - scale) * progress);
            }
        }

        // Pivot at the centre so scaling and rotation keep the view centred where relayoutPreview
        // placed it.
        cameraView.setPivotX(width / 2f);
        cameraView.setPivotY(height / 2f);
        cameraView.setScaleX(scale);
        cameraView.setScaleY(scale);
        cameraView.setRotation(rotation);
    }

    /**
     * Each value falls back to -1 when its view is null, so the trace also works during setup and
     * teardown.
     */
    public final void logRotationTrace(String message) {
        int width = cameraView == null ? -1 : cameraView.getWidth();
        int height = cameraView == null ? -1 : cameraView.getHeight();
        int rootWidth = cameraRootLayout == null ? -1 : cameraRootLayout.getWidth();
        int rootHeight = cameraRootLayout == null ? -1 : cameraRootLayout.getHeight();
        int rotation = cameraView == null ? -1 : cameraView.getRotate();
        float viewRotation = cameraView == null ? -1f : cameraView.getRotation();
        AppLog.info("ROTATION_TRACE " + message
                + ", token=" + rotateToken
                + ", vid=0x" + Integer.toHexString(vendorId)
                + ", pid=0x" + Integer.toHexString(productId)
                + ", legacyDualSensor=" + AppFlags.legacyDualSensor
                + ", sensorSupported=" + sensorSupported
                + ", lockedUntilReconnect=" + lockedUntilReconnect
                + ", sensorInProgress=" + sensorSwitchInProgress
                + ", lastSensor=" + lastSensor
                + ", rotateDegree=" + rotation
                + ", viewRotation=" + viewRotation
                + ", view=" + width + "x" + height
                + ", root=" + rootWidth + "x" + rootHeight
                + ", max=" + previewMaxWidth + "x" + previewMaxHeight);
    }

}
