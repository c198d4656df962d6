/*
 * Keeps a set-sensor request's arguments so the request can be posted and sent later; each run
 * passes one retry fewer than it holds.
 */
package callback;

import com.teltaro.icamera.MainActivity;

/**
 * Sends the set-sensor request again with one retry fewer.
 */
public final class SensorRetryTask implements Runnable {
    public final MainActivity activity;
    public final int value;
    public final int previousSensor;
    public final boolean wasPreviewing;
    public final int remainingRetries;

    public SensorRetryTask(MainActivity activity, int value, int previousSensor, boolean wasPreviewing, int remainingRetries) {
        this.activity = activity;
        this.value = value;
        this.previousSensor = previousSensor;
        this.wasPreviewing = wasPreviewing;
        this.remainingRetries = remainingRetries;
    }

    @Override
    public void run() {
        // sendSetSensor takes the retry count before wasPreviewing, unlike the constructor;
        // remainingRetries 3 sends 2.
        activity.sendSetSensor(value, previousSensor, remainingRetries - 1, wasPreviewing);
    }
}
