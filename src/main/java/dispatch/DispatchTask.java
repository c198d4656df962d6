package dispatch;

import android.widget.Toast;

import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.R;

/**
 * A camera error passed to the main thread. Type 12: the camera refused the preview size after a
 * live sensor switch, so the switch ends as failed and switching stays locked until reconnect.
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int type;
    public final Object value;

    public DispatchTask(Object target, int type, Object value) {
        this.target = target;
        this.type = type;
        this.value = value;
    }

    @Override
    public void run() {
        MainActivity activity = (MainActivity) target;
        activity.logSensorSwitchTrace("preview size refused: " + value);
        activity.waitingPreviewFrame = false;
        activity.sensorSwitchInProgress = false;
        activity.lockedUntilReconnect = true;
        Toast.makeText(activity, R.string.text_camera_switch_failed, Toast.LENGTH_LONG).show();
    }
}
