package watchdog;

import android.os.Looper;

import app.executor.AppLog;

/**
 * Watches one main-thread message: unless interrupted within thresholdMillis, it logs a warning
 * with the main thread's stack at that moment.
 */
public final class WatchdogThread extends Thread {
    public final int thresholdMillis;

    public WatchdogThread(int thresholdMillis) {
        super("LooperWatchdog");
        this.thresholdMillis = thresholdMillis;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(thresholdMillis);
        } catch (InterruptedException e) {
            return;
        }
        StringBuilder trace = new StringBuilder("Main thread blocked over " + thresholdMillis + " ms:");
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            trace.append("\n\tat ").append(element);
        }
        AppLog.warn(trace.toString());
    }
}
