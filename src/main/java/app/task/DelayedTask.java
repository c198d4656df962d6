package app.task;

import android.graphics.drawable.AnimationDrawable;

import anim.CameraAnimTask;

import com.teltaro.icamera.StartActivity;

/**
 * Kind 3: ends the camera frame animation started at attach, leaving its current frame on the
 * camera button, and enables the button again. A task from an earlier attach (another generation)
 * does nothing.
 */
public final class DelayedTask extends CameraAnimTask {
    public final StartActivity activity;
    public final int generation;
    public final AnimationDrawable animation;
    public final int kind;

    public DelayedTask(StartActivity activity, int generation, AnimationDrawable animation, int kind) {
        this.activity = activity;
        this.generation = generation;
        this.animation = animation;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.pendingCameraAnim = null;
        activity.logTrace("cameraAnim end generation=" + generation);
        if (generation != activity.usbGeneration) {
            return;
        }
        animation.stop();
        if (activity.cameraFrameAnimation == animation) {
            activity.cameraFrameAnimation = null;
        }
        activity.cameraButton.setEnabled(true);
    }
}
