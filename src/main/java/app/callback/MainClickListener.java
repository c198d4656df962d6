package app.callback;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import app.executor.AppLog;
import app.executor.MainHandler;
import app.util.AppFlagsWithFileChecks;
import com.teltaro.icamera.ImagePagerActivity;
import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.R;
import com.teltaro.icamera.VideoPlayerActivity;
import com.serenegiant.widget.UVCCameraTextureView;

import java.io.File;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

/**
 * One listener class serves several views. Index 0, 1 and 2 set LED levels 1, 2 and 3 no matter
 * which view was clicked. Any other index dispatches on the clicked view's id, and each branch
 * returns after its action, so one click triggers at most one action.
 */
public final class MainClickListener implements View.OnClickListener {

    public final int index;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int i){
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index){
            case 0:
                final MainActivity activity = this.activity;
                activity.setLedState(1);
                break;
            case 1:
                final MainActivity finalActivity = this.activity;
                finalActivity.setLedState(2);
                break;
            case 2:
                final MainActivity activity2 = this.activity;
                activity2.setLedState(3);
                break;
            default:
                final MainActivity activity3 = this.activity;
                // When cameraHandler.isRecording() is true, stopRecording runs before finish.
                if (v.getId() == R.id.iv_camera_back) {
                    if (activity3.cameraHandler.isRecording()) {
                        activity3.stopRecording();
                    }
                    activity3.finish();
                    return;
                }
                if (v.getId() == R.id.coordinate_switch) {
                    activity3.setCoordinateSwitch(!activity3.coordinateEnabled);
                    return;
                }
                if (v.getId() == R.id.sound_switch) {
                    activity3.setSoundSwitch(!activity3.soundEnabled);
                    return;
                }
                if (v.getId() == R.id.recorder_switch) {
                    // Both writes use the negation of the flag as it stood before the click.
                    // UVCCameraHandler.recordAudio is written first, so it already holds the new
                    // value when setRecorderSwitch runs.
                    boolean recorderEnabled = !activity3.recorderEnabled;
                    UVCCameraHandler.recordAudio = recorderEnabled;
                    activity3.setRecorderSwitch(!activity3.recorderEnabled);
                    return;
                }
                if (v.getId() == R.id.dualcamera_switch) {
                    // This is ignored without dual-camera support or when the dual view is already
                    // active. retrySameDisplay takes 0 here, 2 for the main camera and 1 for the
                    // side camera.
                    if (!AppFlagsWithFileChecks.legacyDualSensor || activity3.dualCameraEnabled) {
                        return;
                    }
                    activity3.retrySameDisplay(0);
                    return;
                }
                if (v.getId() == R.id.maincamera_switch) {
                    // Clicking the camera that is already active does nothing. With dual-camera
                    // support the switch goes through retrySameDisplay, otherwise through
                    // switchSensorCamera with 0 for main and 1 for side.
                    if (activity3.mainCameraEnabled) {
                        return;
                    }
                    if (AppFlagsWithFileChecks.legacyDualSensor) {
                        activity3.retrySameDisplay(2);
                        return;
                    } else {
                        activity3.switchSensorCamera(0);
                        return;
                    }
                }
                if (v.getId() == R.id.sidecamera_switch) {
                    if (activity3.sideCameraEnabled) {
                        return;
                    }
                    if (AppFlagsWithFileChecks.legacyDualSensor) {
                        activity3.retrySameDisplay(1);
                        return;
                    } else {
                        activity3.switchSensorCamera(1);
                        return;
                    }
                }
                if (v.getId() == R.id.iv_main_media) {
                    String path1 = activity3.getFilesDir() + "/i-CameraPhotos";
                    File targetFile1 = new File(path1);
                    String path2 = activity3.getFilesDir() + "/i-CameraVideos";
                    File targetFile2 = new File(path2);
                    String path3 = activity3.getFilesDir() + "/i-CameraDocuments";
                    File targetFile3 = new File(path3);
                    // Nothing opens when all three folders are empty. Documents count only for
                    // this check; the fallback search below looks at photos and videos alone.
                    if(AppFlagsWithFileChecks.isDirEmpty(targetFile1) && AppFlagsWithFileChecks.isDirEmpty(targetFile2) && AppFlagsWithFileChecks.isDirEmpty(targetFile3)) {
                        return;
                    }
                    // A set lastMediaPath wins over any folder search. A path that matches neither
                    // the image nor the video endings opens nothing.
                    if (activity3.lastMediaPath != null) {
                        String mediaPath = activity3.lastMediaPath;
                        if (AppFlagsWithFileChecks.endsWithAny(mediaPath, activity3.getResources().getStringArray(R.array.fileEndingImage))) {
                            Intent intent = new Intent(activity3, ImagePagerActivity.class);
                            intent.putExtra("filePath", mediaPath);
                            activity3.startActivity(intent);
                        } else if (AppFlagsWithFileChecks.endsWithAny(mediaPath, activity3.getResources().getStringArray(R.array.fileEndingVideo))) {
                            Intent intent = new Intent(activity3, VideoPlayerActivity.class);
                            intent.putExtra("video", mediaPath);
                            activity3.startActivity(intent);
                        }
                    } else {
                        String basePath = activity3.getFilesDir() + "/";
                        String photoPath = basePath + "i-CameraPhotos";
                        File latestPhotoFile = MainActivity.findLatestFile(new File(photoPath));
                        String videoPath = basePath + "i-CameraVideos";
                        File latestVideoFile = MainActivity.findLatestFile(new File(videoPath));
                        File latestFile;
                        // The newer file by lastModified is chosen. On a tie, or when there is no
                        // photo, the video is picked. If both are null, latestFile stays null and
                        // nothing opens.
                        if (latestPhotoFile != null && (latestVideoFile == null || latestPhotoFile.lastModified() > latestVideoFile.lastModified())) {
                            latestFile = latestPhotoFile;
                        } else {
                            latestFile = latestVideoFile;
                        }
                        if (latestFile != null) {
                            String filePath = latestFile.getAbsolutePath();
                            if (AppFlagsWithFileChecks.endsWithAny(filePath, activity3.getResources().getStringArray(R.array.fileEndingImage))) {
                                Intent intent = new Intent(activity3, ImagePagerActivity.class);
                                intent.putExtra("filePath", filePath);
                                activity3.startActivity(intent);
                            } else if (AppFlagsWithFileChecks.endsWithAny(filePath, activity3.getResources().getStringArray(R.array.fileEndingVideo))) {
                                Intent intent = new Intent(activity3, VideoPlayerActivity.class);
                                intent.putExtra("video", filePath);
                                activity3.startActivity(intent);
                            }
                        }
                    }
                    return;
                }
                if (v.getId() == R.id.mode_change) {
                    activity3.toggleCaptureMode();
                    return;
                }
                if (v.getId() == R.id.iv_camera_take) {
                    activity3.onShutterClick();
                    return;
                }
                if (v.getId() == R.id.iv_set_rotation) {
                    // Every refusal only logs and leaves all rotation state untouched. The null
                    // check comes first so that e() is never called on a null handler.
                    if (activity3.cameraHandler == null || !activity3.cameraHandler.isPreviewing()) {
                        activity3.logRotationTrace("click rotate ignored: handler null or not previewing");
                        return;
                    }
                    if (activity3.cameraView == null) {
                        activity3.logRotationTrace("click rotate ignored: texture view null");
                        return;
                    }
                    // A disabled angleView counts as busy. Since angleView is disabled below for
                    // the running rotation, a second click during it is ignored.
                    if (activity3.sensorSwitchInProgress || activity3.lockedUntilReconnect || !activity3.readyToRecord || (AppFlagsWithFileChecks.legacyDualSensor && !activity3.previewReady) || activity3.cameraHandler.isRecording() || !activity3.rotationButton.isEnabled()) {
                        activity3.logRotationTrace("click rotate ignored: camera busy");
                        return;
                    }
                    // startToken is bumped before anything is scheduled. The animation listener
                    // and the delayed SensorResultTask get this value, so callbacks from an
                    // earlier rotation carry an older token.
                    activity3.retryCount++;
                    activity3.frameRetryCount = 0;
                    long nowTime = System.currentTimeMillis();
                    activity3.lastSwitchTime = nowTime;
                    activity3.logRotationTrace("click rotate live start token=" + activity3.retryCount);
                    activity3.rotationButton.setEnabled(false);
                    activity3.hasPendingSwitch = true;
                    activity3.lastPreviewTime = activity3.lastSwitchTime;
                    // turn the view by a quarter and hand the new angle to the camera handler
                    UVCCameraTextureView cameraView = activity3.cameraView;
                    // The angle steps by 90 and wraps, for example 90 to 180 and 270 to 0.
                    cameraView.rotateDegrees = (cameraView.rotateDegrees + 90) % 360;
                    int newRotate = cameraView.getRotate();
                    // The new angle is read back through getRotate and written to both
                    // UVCCameraHandler.photoRotation and cameraHandler.recordRotation.
                    UVCCameraHandler.photoRotation = newRotate;
                    activity3.cameraHandler.recordRotation = newRotate;
                    final int rotate = activity3.cameraView.getRotate();
                    float startRotate = activity3.cameraView.getRotation();
                    float targetRotate = (float)rotate;
                    // Using 360 instead of 0 keeps the last step moving forward. From 270 the view
                    // turns on to 360 instead of winding back through 180 and 90.
                    if (rotate == 0) {
                        targetRotate = 360.0F;
                    }

                    final ValueAnimator rotateAnim = ValueAnimator.ofFloat(new float[]{startRotate, targetRotate});
                    activity3.rotateAnimator = rotateAnim;
                    activity3.rotateAnimator.setDuration(300L);
                    // ZoomAnimationListener gets type 1 here; the zoom button below uses type 0.
                    activity3.rotateAnimator.addUpdateListener(new ZoomAnimationListener(activity3, 1));
                    final int token = activity3.retryCount;
                    activity3.rotateAnimator.addListener(new RotateAnimListener(activity3, rotateAnim, token, rotate));
                    activity3.rotateAnimator.start();
                    activity3.logRotationTrace("rotate live: stream and sensor unchanged");
                    int actRotateToken = activity3.retryCount;
                    // The result task with the same token fires 1500 ms later, well after the 300
                    // ms animation.
                    MainHandler.handler.postDelayed(new SensorResultTask(activity3, actRotateToken, 0), 1500L);
                    return;
                }
                if (v.getId() == R.id.zoom_view) {
                    // Zoom clicks are ignored while a sensor switch is pending.
                    if (!activity3.lastZoom) {
                        int currentIndex = activity3.zoomIndex;
                        float[] levels = activity3.zoomLevels;
                        // The index cycles, for example 3 levels at index 2 give (2 + 1) % 3 = 0.
                        // An empty zoomLevels would make this a division by zero.
                        int nextIndex = (currentIndex + 1) % levels.length;
                        float currentScale = activity3.zoomLevels[currentIndex];
                        float nextScale = activity3.zoomLevels[nextIndex];
                        activity3.zoomIndex = nextIndex;
                        final ValueAnimator animator = ValueAnimator.ofFloat(new float[]{currentScale, nextScale});
                        animator.setDuration(300L);
                        animator.addUpdateListener(new ZoomAnimationListener(activity3, 0));
                        animator.start();
                        // Only the step from 0.2 to 1.0 skips the icon update. It sets
                        // lastZoom, plays the frame animation and posts a
                        // SensorSwitchTask after 1000 ms, and further zoom clicks are ignored
                        // while the flag stays set.
                        if (MainActivity.isNearlyEqual(nextScale, 1.0F) && MainActivity.isNearlyEqual(currentScale, 0.2F)) {
                            activity3.lastZoom = true;
                            activity3.zoomView.setImageDrawable(null);
                            activity3.zoomView.setBackgroundResource(R.drawable.zoom_frame_animation);
                            ((AnimationDrawable)activity3.zoomView.getBackground()).start();
                            activity3.zoomView.postDelayed(new SensorSwitchTask(activity3, 3), 1000L);
                        } else {
                            activity3.updateZoomIcon(nextScale);
                        }

                        AppLog.info("scale=" + nextScale + " currentZoomLevelIndex=" + activity3.zoomIndex);
                    }
                    return;
                }
                if (v.getId() == R.id.to_Folder) {
                    activity3.startActivity(new Intent(activity3, MediaActivity.class));
                    return;
                }
                // These ids repeat the LED levels that index 0 to 2 set.
                if (v.getId() == R.id.led_off) {
                    activity3.setLedState(1);
                    return;
                }
                if (v.getId() == R.id.led_50) {
                    activity3.setLedState(2);
                    return;
                }
                if (v.getId() == R.id.led_100) {
                    activity3.setLedState(3);
                    return;
                }
                return;
        }
    }
}
