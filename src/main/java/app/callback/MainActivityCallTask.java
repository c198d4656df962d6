/*
 * Defers one call on the main activity, chosen by mode. Mode 0 forwards the two ints and the flag
 * to sendSetSensor, with a fixed third argument of 2. Mode 1 reports a finished sensor switch as
 * successful, and any other mode reports it as failed.
 */
package app.callback;

import com.teltaro.icamera.MainActivity;

public final class MainActivityCallTask implements Runnable{
    public final MainActivity activity;
    public final int first, second;
    public final boolean enabled;
    public final int mode;

    public MainActivityCallTask(MainActivity activity, int first, int second, boolean enabled, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
    }

    @Override
    public void run(){
        switch (mode){
            case 0:
                activity.sendSetSensor(first, second, 2, enabled);
                break;

            case 1:
                activity.onSensorSwitchComplete(first, second, enabled, true);
                break;

            default:
                activity.onSensorSwitchComplete(first, second, enabled, false);
        }
    }
}
