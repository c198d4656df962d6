package anim;

/**
 * The task that ends the camera frame animation on the home screen; app.task.DelayedTask does the
 * work.
 */
public abstract class CameraAnimTask implements Runnable {
}
