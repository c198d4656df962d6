package camera;

import android.text.format.Time;

import java.util.TimerTask;

/**
 * One tick of the recording time, run on the timer's thread; the text is set on the UI thread.
 */
public final class RecordTimerTask extends TimerTask {
    public final RecordTimer timer;

    public RecordTimerTask(RecordTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.activity.runOnUiThread(this::tick);
    }

    public void tick() {
        RecordTimer t = timer;
        Time time = new Time();
        time.setToNow();
        // The first tick always counts, as tickCount is still 0.
        if (t.startSecond != time.second || t.tickCount == 0) {
            t.startSecond = time.second;
            int count = ++t.tickCount;
            t.timeView.setText(String.format("REC:%02d:%02d:%02d", count / 3600, (count % 3600) / 60, count % 60));
        }
    }
}
