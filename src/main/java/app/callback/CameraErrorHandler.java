/*
 * Records each camera callback error in the activity's sensor switch trace and, for one
 * recoverable case, hands the exception to the main thread as a dispatch task.
 */
package app.callback;

import com.teltaro.icamera.MainActivity;
import app.executor.MainHandler;
import dispatch.DispatchTask;

public final class CameraErrorHandler {
    public final MainActivity activity;

    public CameraErrorHandler(MainActivity activity) {
        this.activity = activity;
    }

    public final void onError(final Exception e) {
        StringBuilder errorMessage = new StringBuilder("camera callback onError: ");
        errorMessage.append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
        this.activity.logSensorSwitchTrace(errorMessage.toString());
        // All checks must pass to continue: an IllegalArgumentException with a non-null message
        // containing the preview-size text, while a sensor switch is possible; the null check runs
        // before contains.
        if (!(e instanceof IllegalArgumentException) || e.getMessage() == null || !e.getMessage().contains("Failed to set preview size") || !this.activity.isSensorSwitchPossible()) {
            return;
        }
        MainHandler.handler.post(new DispatchTask(this.activity, 12, e));
    }
}
