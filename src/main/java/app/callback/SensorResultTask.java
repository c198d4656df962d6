/*
 * Carries one int result back to the main activity and acts on it by mode. Mode 0 checks what
 * happened after a live rotation: it logs the frame gap and warns if a switch is still pending.
 * Mode 1 starts the preview with result minus one. Mode 2, and any other value, applies a sensor
 * reading. When that reading is 0 or 1, it switches the UI from the dual switch to the main and
 * side switches.
 */
package app.callback;

import android.view.View;

import app.executor.AppLog;
import com.teltaro.icamera.MainActivity;

public final class SensorResultTask implements Runnable{
    public final MainActivity activity;
    public final int result;
    public final int mode;

    public SensorResultTask(MainActivity activity, int result, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run(){
        switch (mode){
            case 0:
                // Here result holds a rotation token. A check exits if rotateToken has since
                // changed or if the activity is finishing.
                if (result != activity.rotateToken || activity.finishing){return;}
                long lastTime = activity.lastFrameTime;
                // -1 means no frame time was recorded. Otherwise, for example, a last frame at
                // 1000 ms and a current time of 2600 ms give 1600.
                long frameGapMs = lastTime > 0 ? (System.currentTimeMillis() - lastTime) : -1L;
                activity.logRotationTrace("watch +1500ms frameGapMs=" + frameGapMs
                        + ", frameCountAfterClick=" + activity.rotateFrameCount);
                // The flag is cleared, so the warning is logged at most once per pending switch.
                if (activity.hasPendingSwitch) {
                    activity.hasPendingSwitch = false;
                    AppLog.warn("ROTATION_TRACE no rendered frame after live rotation, token=" + result + ", frameGapMs=" + frameGapMs);
                }
                break;

            case 1:
                activity.startPreview(result-1);
                break;

            case 2:
            default:
                activity.logSensorSwitchTrace("initSensorState result=" + result);
                // A reading of -1 from a failed read only logs the trace and leaves every control
                // as it is.
                if (result == 0 || result == 1) {
                    activity.sensorSupported = true;
                    activity.lockedUntilReconnect = false;
                    MainActivity.sensorSwitched = true;
                    MainActivity.lastSensor = result;
                    activity.dualCameraSwitch.setVisibility(View.GONE);
                    activity.dualCameraSwitch.setEnabled(false);
                    activity.mainCameraSwitch.setVisibility(View.VISIBLE);
                    activity.sideCameraSwitch.setVisibility(View.VISIBLE);
                    activity.mainCameraSwitch.setEnabled(true);
                    activity.sideCameraSwitch.setEnabled(true);
                    activity.refreshSwitchEnabled();
                    activity.updateCameraSelection(result);
                }
        }
    }
}
