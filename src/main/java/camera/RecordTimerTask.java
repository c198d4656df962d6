package camera;

import tasks.MultiRunnable;

import java.util.TimerTask;

/**
 * One tick of the recording time, run on the timer's thread; MultiRunnable's default case (20)
 * counts it and sets the text on the UI thread.
 */
public final class RecordTimerTask extends TimerTask {
    public final RecordTimer timer;

    public RecordTimerTask(RecordTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.activity.runOnUiThread(new MultiRunnable(this, 20));
    }
}
