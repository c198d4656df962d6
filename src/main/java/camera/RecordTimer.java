package camera;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The recording time shown in timeView as REC:hh:mm:ss. timerTask ticks every 500 ms on timer;
 * each tick that sees a new wall-clock second (lastSecond holds the last one) counts one more
 * second in elapsedSeconds.
 */
public final class RecordTimer {
    public final Activity activity;
    public final TextView timeView;
    public final Timer timer = new Timer("RecordTimer", true);
    public TimerTask timerTask;
    public int lastSecond;
    public int elapsedSeconds;

    public RecordTimer(Activity activity, TextView timeView) {
        this.activity = activity;
        this.timeView = timeView;
    }
}
