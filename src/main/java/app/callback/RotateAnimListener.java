package app.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.teltaro.icamera.MainActivity;

public final class RotateAnimListener extends AnimatorListenerAdapter {
    public final MainActivity activity;
    public final ValueAnimator animator;
    public final int rotateToken;
    public final int targetRotation;

    public RotateAnimListener(MainActivity activity, ValueAnimator animator, int rotateToken, int targetRotation) {
        this.activity = activity;
        this.animator = animator;
        this.rotateToken = rotateToken;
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
        // The target is applied only if rotateToken still equals the activity's rotateToken and the
        // activity is not finishing. Otherwise the button is not re-enabled here.
        if (rotateToken == activity.rotateToken && !activity.finishing) {
            activity.applyPreviewRotation(targetRotation);
            activity.rotationButton.setEnabled(true);
            activity.logRotationTrace("rotate live end newRotate=" + targetRotation);
        }
    }
}
