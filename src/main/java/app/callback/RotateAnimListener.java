package app.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.teltaro.icamera.MainActivity;

public final class RotateAnimListener extends AnimatorListenerAdapter {
    public final MainActivity activity;
    public final ValueAnimator animator;
    public final int rotation;
    public final int targetRotation;

    public RotateAnimListener(MainActivity activity, ValueAnimator animator, int rotation, int targetRotation) {
        this.activity = activity;
        this.animator = animator;
        this.rotation = rotation;
        this.targetRotation = targetRotation;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Only the current animator may finish, so the end of a replaced animation cannot
        // overwrite a newer rotation.
        if (activity.rotateAnimator != animator) {
            return;
        }
        activity.rotateAnimator = null;
        // The target is applied only if rotation still equals retryCount and the activity is not
        // finishing. Otherwise the button is not re-enabled here.
        if (rotation == activity.retryCount && !activity.finishing) {
            activity.applyPreviewRotation(targetRotation);
            activity.rotationButton.setEnabled(true);
            activity.logRotationTrace("rotate live end newRotate=" + targetRotation);
        }
    }
}
