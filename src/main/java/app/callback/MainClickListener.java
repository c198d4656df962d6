/*
 * Handles clicks on the main camera screen. An index of 0, 1 or 2 makes the listener a fixed LED
 * button for state 1, 2 or 3. Any other index dispatches on the clicked view's id to exit, the
 * settings switches, camera selection, the media shortcut, capture mode, shutter, rotation, zoom,
 * folder and LED buttons. Most branches delegate to MainActivity, but rotation and zoom run their
 * own ValueAnimators and post follow-up tasks, sharing state such as rotateToken, zoomIndex and
 * lastZoom with the activity.
 */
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

public final class MainClickListener implements View.OnClickListener {

    /**
     * Indexes 0, 1 and 2 bind the listener to one LED level without looking at the clicked view;
     * any other value dispatches on the view id.
     */
    public final int index;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int index){
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index){
            case 0:
                activity.setLedState(1);
                break;
            case 1:
                activity.setLedState(2);
                break;
            case 2:
                activity.setLedState(3);
                break;
            default:
                // When cameraHandler.isRecording() is true, stopRecording runs before finish.
                if (v.getId() == R.id.iv_camera_back) {
                    if (activity.cameraHandler.isRecording()) {
                        activity.stopRecording();
                    }
                    activity.finish();
                    return;
                }
                if (v.getId() == R.id.coordinate_switch) {
                    // Each toggle passes the inverse of the current flag; for example
                    // coordinateEnabled true gives setCoordinateSwitch(false).
                    activity.setCoordinateSwitch(!activity.coordinateEnabled);
                    return;
                }
                if (v.getId() == R.id.sound_switch) {
                    activity.setSoundSwitch(!activity.soundEnabled);
                    return;
                }
                if (v.getId() == R.id.recorder_switch) {
                    // Both writes use the negation of the flag as it stood before the click.
                    // UVCCameraHandler.recordAudio is written first, so it already holds the new
                    // value when setRecorderSwitch runs.
                    boolean recorderEnabled = !activity.recorderEnabled;
                    UVCCameraHandler.recordAudio = recorderEnabled;
                    activity.setRecorderSwitch(!activity.recorderEnabled);
                    return;
                }
                if (v.getId() == R.id.dualcamera_switch) {
                    // This is ignored without dual-camera support or when the dual view is already
                    // active. retrySameDisplay takes 0 here, 2 for the main camera and 1 for the
                    // side camera.
                    if (!AppFlagsWithFileChecks.legacyDualSensor || activity.dualCameraEnabled) {
                        return;
                    }
                    activity.retrySameDisplay(0);
                    return;
                }
                if (v.getId() == R.id.maincamera_switch) {
                    // Clicking the camera that is already active does nothing. With dual-camera
                    // support the switch goes through retrySameDisplay, otherwise through
                    // switchSensorCamera with 0 for main and 1 for side.
                    if (activity.mainCameraEnabled) {
                        return;
                    }
                    if (AppFlagsWithFileChecks.legacyDualSensor) {
                        activity.retrySameDisplay(2);
                        return;
                    } else {
                        activity.switchSensorCamera(0);
                        return;
                    }
                }
                if (v.getId() == R.id.sidecamera_switch) {
                    if (activity.sideCameraEnabled) {
                        return;
                    }
                    if (AppFlagsWithFileChecks.legacyDualSensor) {
                        activity.retrySameDisplay(1);
                        return;
                    } else {
                        activity.switchSensorCamera(1);
                        return;
                    }
                }
                if (v.getId() == R.id.iv_main_media) {
                    // The click does nothing when isDirEmpty holds for all three folders under the
                    // app's files directory.
                    String photoDirPath = activity.getFilesDir() + "/i-CameraPhotos";
                    File photoDir = new File(photoDirPath);
                    String videoDirPath = activity.getFilesDir() + "/i-CameraVideos";
                    File videoDir = new File(videoDirPath);
                    String documentDirPath = activity.getFilesDir() + "/i-CameraDocuments";
                    File documentDir = new File(documentDirPath);
                    if(AppFlagsWithFileChecks.isDirEmpty(photoDir) && AppFlagsWithFileChecks.isDirEmpty(videoDir) && AppFlagsWithFileChecks.isDirEmpty(documentDir)) {
                        return;
                    }
                    // A remembered lastMediaPath takes priority. It is matched against the
                    // fileEndingImage and fileEndingVideo arrays, and a path matching neither
                    // opens nothing.
                    if (activity.lastMediaPath != null) {
                        String mediaPath = activity.lastMediaPath;
                        if (AppFlagsWithFileChecks.endsWithAny(mediaPath, activity.getResources().getStringArray(R.array.fileEndingImage))) {
                            Intent intent = new Intent(activity, ImagePagerActivity.class);
                            // The two viewers read different extra keys, filePath and video.
                            intent.putExtra("filePath", mediaPath);
                            activity.startActivity(intent);
                        } else if (AppFlagsWithFileChecks.endsWithAny(mediaPath, activity.getResources().getStringArray(R.array.fileEndingVideo))) {
                            Intent intent = new Intent(activity, VideoPlayerActivity.class);
                            intent.putExtra("video", mediaPath);
                            activity.startActivity(intent);
                        }
                    } else {
                        String basePath = activity.getFilesDir() + "/";
                        String photoPath = basePath + "i-CameraPhotos";
                        // Without a remembered path, the findLatestFile results for the photo and
                        // video folders are compared; the documents folder is not searched here.
                        File latestPhotoFile = MainActivity.findLatestFile(new File(photoPath));
                        String videoPath = basePath + "i-CameraVideos";
                        File latestVideoFile = MainActivity.findLatestFile(new File(videoPath));
                        File latestFile;
                        // The photo wins only when it is strictly newer, so equal timestamps (1000
                        // and 1000) pick the video. A null photo falls back to the video, which
                        // may itself be null.
                        if (latestPhotoFile != null && (latestVideoFile == null || latestPhotoFile.lastModified() > latestVideoFile.lastModified())) {
                            latestFile = latestPhotoFile;
                        } else {
                            latestFile = latestVideoFile;
                        }
                        // If both lookups return null, nothing opens.
                        if (latestFile != null) {
                            String filePath = latestFile.getAbsolutePath();
                            if (AppFlagsWithFileChecks.endsWithAny(filePath, activity.getResources().getStringArray(R.array.fileEndingImage))) {
                                Intent intent = new Intent(activity, ImagePagerActivity.class);
                                intent.putExtra("filePath", filePath);
                                activity.startActivity(intent);
                            } else if (AppFlagsWithFileChecks.endsWithAny(filePath, activity.getResources().getStringArray(R.array.fileEndingVideo))) {
                                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                                intent.putExtra("video", filePath);
                                activity.startActivity(intent);
                            }
                        }
                    }
                    return;
                }
                if (v.getId() == R.id.mode_change) {
                    activity.toggleCaptureMode();
                    return;
                }
                if (v.getId() == R.id.iv_camera_take) {
                    activity.onShutterClick();
                    return;
                }
                if (v.getId() == R.id.iv_set_rotation) {
                    // Every refusal only logs and leaves all rotation state untouched. The null
                    // check comes first so that isPreviewing() is never called on a null handler.
                    if (activity.cameraHandler == null || !activity.cameraHandler.isPreviewing()) {
                        activity.logRotationTrace("click rotate ignored: handler null or not previewing");
                        return;
                    }
                    if (activity.cameraView == null) {
                        activity.logRotationTrace("click rotate ignored: texture view null");
                        return;
                    }
                    // A disabled rotationButton counts as busy. Since rotationButton is disabled
                    // below for the running rotation, a second click during it is ignored.
                    if (activity.sensorSwitchInProgress || activity.lockedUntilReconnect || !activity.readyToRecord || (AppFlagsWithFileChecks.legacyDualSensor && !activity.previewReady) || activity.cameraHandler.isRecording() || !activity.rotationButton.isEnabled()) {
                        activity.logRotationTrace("click rotate ignored: camera busy");
                        return;
                    }
                    // rotateToken is bumped before anything is scheduled. The animation listener
                    // and the delayed SensorResultTask get this value, so callbacks from an
                    // earlier rotation carry an older token.
                    activity.rotateToken++;
                    activity.rotateFrameCount = 0;
                    long nowTime = System.currentTimeMillis();
                    activity.lastSwitchTime = nowTime;
                    activity.logRotationTrace("click rotate live start token=" + activity.rotateToken);
                    activity.rotationButton.setEnabled(false);
                    // hasPendingSwitch is raised, and lastPreviewTime gets the same click
                    // timestamp as lastSwitchTime.
                    activity.hasPendingSwitch = true;
                    activity.lastPreviewTime = activity.lastSwitchTime;
                    // turn the view by a quarter and hand the new angle to the camera handler
                    UVCCameraTextureView cameraView = activity.cameraView;
                    // For an angle of 0, 90, 180 or 270 this steps to the next quarter turn, and
                    // 270 becomes (270 + 90) % 360 = 0.
                    cameraView.rotateDegrees = (cameraView.rotateDegrees + 90) % 360;
                    int newRotate = cameraView.getRotate();
                    // The new angle is read back through getRotate and written to both
                    // UVCCameraHandler.photoRotation and cameraHandler.recordRotation.
                    UVCCameraHandler.photoRotation = newRotate;
                    activity.cameraHandler.recordRotation = newRotate;
                    // The angle is read again after the writes above and sets the animation
                    // target.
                    final int rotate = activity.cameraView.getRotate();
                    float startRotate = activity.cameraView.getRotation();
                    float targetRotate = (float)rotate;
                    // When the new angle is 0, the animation ends at 360 instead, so from a start
                    // of 270 it turns forward by 90 rather than back by 270.
                    if (rotate == 0) {
                        targetRotate = 360.0F;
                    }

                    // The animation starts from the view's current rotation as reported by
                    // getRotation(), not from the stored angle.
                    final ValueAnimator rotateAnim = ValueAnimator.ofFloat(new float[]{startRotate, targetRotate});
                    activity.rotateAnimator = rotateAnim;
                    activity.rotateAnimator.setDuration(300L);
                    activity.rotateAnimator.addUpdateListener(new ZoomAnimationListener(activity, 1));
                    final int token = activity.rotateToken;
                    activity.rotateAnimator.addListener(new RotateAnimListener(activity, rotateAnim, token, rotate));
                    activity.rotateAnimator.start();
                    activity.logRotationTrace("rotate live: stream and sensor unchanged");
                    int actRotateToken = activity.rotateToken;
                    // The SensorResultTask with this token runs 1500 ms after the click, well
                    // after the 300 ms animation has finished.
                    MainHandler.handler.postDelayed(new SensorResultTask(activity, actRotateToken, 0), 1500L);
                    return;
                }
                if (v.getId() == R.id.zoom_view) {
                    // Zoom clicks are ignored while lastZoom is set, that is while the frame
                    // animation of the 0.2 to 1.0 step plays.
                    if (!activity.lastZoom) {
                        int currentIndex = activity.zoomIndex;
                        // zoomIndex wraps to 0 after the last level; with three levels, index 2
                        // moves to 0.
                        int nextIndex = (currentIndex + 1) % activity.zoomLevels.length;
                        float currentScale = activity.zoomLevels[currentIndex];
                        float nextScale = activity.zoomLevels[nextIndex];
                        // The index is stored before the animation starts, so the log line and any
                        // later click already see the new level.
                        activity.zoomIndex = nextIndex;
                        final ValueAnimator animator = ValueAnimator.ofFloat(new float[]{currentScale, nextScale});
                        animator.setDuration(300L);
                        animator.addUpdateListener(new ZoomAnimationListener(activity, 0));
                        animator.start();
                        // Only the step from 0.2 to 1.0 skips the icon update. It sets
                        // lastZoom, plays the frame animation and posts a
                        // SensorSwitchTask after 1000 ms, and further zoom clicks are ignored
                        // while the flag stays set.
                        if (MainActivity.isNearlyEqual(nextScale, 1.0F) && MainActivity.isNearlyEqual(currentScale, 0.2F)) {
                            activity.lastZoom = true;
                            activity.zoomView.setImageDrawable(null);
                            activity.zoomView.setBackgroundResource(R.drawable.zoom_frame_animation);
                            ((AnimationDrawable)activity.zoomView.getBackground()).start();
                            // The task is posted on zoomView, so it runs on the UI thread once the
                            // 1000 ms delay has passed.
                            activity.zoomView.postDelayed(new SensorSwitchTask(activity, 3), 1000L);
                        } else {
                            activity.updateZoomIcon(nextScale);
                        }

                        AppLog.info("scale=" + nextScale + " currentZoomLevelIndex=" + activity.zoomIndex);
                    }
                    return;
                }
                if (v.getId() == R.id.to_Folder) {
                    activity.startActivity(new Intent(activity, MediaActivity.class));
                    return;
                }
                if (v.getId() == R.id.led_off) {
                    // These ids map to the same LED states as indexes 0 to 2: led_off gives 1,
                    // led_50 gives 2 and led_100 gives 3.
                    activity.setLedState(1);
                    return;
                }
                if (v.getId() == R.id.led_50) {
                    activity.setLedState(2);
                    return;
                }
                if (v.getId() == R.id.led_100) {
                    activity.setLedState(3);
                    return;
                }
                // A click on any other view is ignored.
                return;
        }
    }
}
