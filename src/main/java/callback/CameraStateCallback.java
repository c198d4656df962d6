/*
 * Camera events reach MainActivity here: open, close, preview and recording only write a log line,
 * while a saved file or an error posts a UI-thread update that re-enables the thumbnail and the
 * shutter. A saved file also starts a thumbnail load on a background executor.
 */
package callback;

import android.graphics.Point;

import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.R;

import app.callback.CameraErrorHandler;
import app.executor.AppLog;
import app.executor.TaskExecutor;
import app.ui.ThumbnailLoader;
import app.ui.ThumbnailTask;
import app.util.AppFlagsWithFileChecks;
import app.callback.MediaLoadCallback;

/**
 * What the camera handler reports to the camera screen, on the handler's thread. A saved photo or
 * video becomes lastMediaPath and the thumbnail, and the shutter is ready again; errors go to
 * CameraErrorHandler.
 */
public final class CameraStateCallback implements UVCCameraHandler.CameraCallback {
    public final MainActivity activity;

    public CameraStateCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * These lifecycle callbacks change no activity state; they only log.
     */
    @Override
    public void onOpen() {
        AppLog.info("camera opened");
    }

    @Override
    public void onClose() {
        AppLog.info("camera closed");
    }

    @Override
    public void onStartPreview() {
        AppLog.info("camera preview started");
    }

    @Override
    public void onStopPreview() {
        AppLog.info("camera preview stopped");
    }

    @Override
    public void onStartRecording() {
        AppLog.info("camera recording started");
    }

    @Override
    public void onStopRecording() {
        AppLog.info("camera recording stopped");
    }

    @Override
    public void onMediaSaved(String path) {
        // The callback runs on the handler's thread, so fields and views are updated on the UI
        // thread instead.
        activity.runOnUiThread(() -> {
            activity.lastMediaPath = path;
            activity.readyToRecord = true;
            activity.mediaThumbnail.setEnabled(true);
            activity.mediaThumbnail.setTag(path);
            // A path ending in any R.array.fileEndingImage entry, ignoring case, loads as type 1;
            // every other path loads as type 2.
            int type = AppFlagsWithFileChecks.endsWithAny(path, activity.getResources().getStringArray(R.array.fileEndingImage)) ? 1 : 2;
            // The view's layout width serves for both sides, so the requested size is square; a
            // width of 120 asks for 120 by 120.
            int px = activity.mediaThumbnail.getLayoutParams().width;
            // Decoding runs on the shared executor, away from the UI thread; mediaThumbnail is
            // handed to the callback that takes the result.
            TaskExecutor.executor.execute(new ThumbnailTask(ThumbnailLoader.instance, type, path,
                    new Point(px, px), new MediaLoadCallback(activity.mediaThumbnail, 0)));
        });
    }

    @Override
    public void onError(Exception e) {
        // Re-enables the shutter and the thumbnail on failure too, so the screen is not left
        // locked after a failed capture.
        activity.runOnUiThread(() -> {
            activity.readyToRecord = true;
            activity.mediaThumbnail.setEnabled(true);
        });
        // Called on the callback's own thread, so it may run before the posted UI reset has.
        new CameraErrorHandler(activity).onError(e);
    }
}
