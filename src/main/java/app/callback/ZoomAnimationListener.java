/*
 * Passes each animated float to its target according to mode. The default mode sets a ZoomView's
 * scale and redraws its dirty rectangle. Mode 1 rotates the activity's preview, and mode 0 sets
 * the camera view's zoom factor. The target must be a ZoomView for the default mode and a
 * MainActivity for modes 0 and 1, or the cast throws. The animator must also produce Float values.
 */
package app.callback;

import android.animation.ValueAnimator;
import android.view.KeyEvent;

import com.teltaro.icamera.MainActivity;

import app.widget.ZoomView;

public final class ZoomAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final KeyEvent.Callback target;
    public final int mode;

    public ZoomAnimationListener(KeyEvent.Callback target, int mode){
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode){
            default:
                ((ZoomView) target).animatedScale = (float) animation.getAnimatedValue();
                ((ZoomView) target).invalidate(((ZoomView) target).dirtyRect);
                // Only dirtyRect is invalidated, which limits the redraw to that area.
                break;

            case 1:
                ((MainActivity)target).applyPreviewRotation((float) animation.getAnimatedValue());
                break;

            case 0:
                // Each frame of the animation applies its value directly as the zoom factor.
                float zoom = (float) animation.getAnimatedValue();
                ((MainActivity)target).cameraView.setZoomFactor(zoom);
        }
    }
}
