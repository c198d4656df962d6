/*
 * Layout change listener whose mode picks the target and the reaction: mode 0 reapplies the
 * preview rotation when the view's size changed, mode 1 stores the preview size and sets up
 * rotation on the first real layout, and any other mode posts a task to the carousel layout
 * manager when the bounds moved.
 */
package app.callback;

import android.view.View;

import tasks.TargetTask;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.teltaro.icamera.MainActivity;
import com.serenegiant.widget.UVCCameraTextureView;
import util.CameraModesAndHelpers;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;

    public LayoutChangeHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // Only size counts here; a view that moves from 0..100 to 10..110 has width 100
                // both times, so it returns without reapplying rotation.
                if ((right - left) == (oldRight - oldLeft)
                        && (bottom - top) == (oldBottom - oldTop)) {
                    return;
                }
                activity.applyPreviewRotation(activity.cameraView.getRotate());
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                final int width = right - left;
                final int height = bottom - top;
                // Collapsed layouts are ignored, so they neither overwrite the stored size nor
                // count as the first layout.
                if (width <= 0 || height <= 0) {
                    return;
                }
                // An unchanged size returns early, so relayoutPreview runs only when the size
                // actually changes.
                if (width == activity.previewMaxWidth && height == activity.previewMaxHeight) {
                    return;
                }
                // The first real layout is detected by a zero stored size, so rotation is set up
                // once. Without defaultRotate270, rotateDegrees advances 90 degrees, for example 0
                // to 90 or 270 to 0.
                final boolean firstLayout = activity.previewMaxWidth == 0 || activity.previewMaxHeight == 0;
                activity.previewMaxWidth = width;
                activity.previewMaxHeight = height;
                if (firstLayout) {
                    if (CameraModesAndHelpers.defaultRotate270) {
                        activity.cameraView.setRotate(270);
                    } else {
                        final UVCCameraTextureView cameraView = activity.cameraView;
                        cameraView.rotateDegrees = (cameraView.rotateDegrees + 90) % 360;
                    }
                    activity.applyPreviewRotation(activity.cameraView.getRotate());
                    final UVCCameraHandler cameraHandler = activity.cameraHandler;
                    // Record and photo rotation are synced with the view only when a camera
                    // handler exists; photoRotation is static, so it is set on the class.
                    if (cameraHandler != null) {
                        cameraHandler.recordRotation = UVCCameraHandler.photoRotation = activity.cameraView.getRotate();
                    }
                }
                activity.relayoutPreview();
                return;
            }
            default: {
                CarouselLayoutManager layoutManager = (CarouselLayoutManager) target;
                // Unlike mode 0, any change of position counts here, even with the same size.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new TargetTask(layoutManager, 7));
                }
                return;
            }
        }
    }
}
