/*
 * Measures how long each message takes on a Looper whose message logging goes to this printer. A
 * dispatch line records the start time and starts a WatchdogThread with the threshold. The
 * matching finish line interrupts that thread and logs the elapsed time as a warning or as info.
 * startTimeMillis and monitorThread carry state from one line to the next, so lines must arrive in
 * dispatch/finish pairs.
 */
package app.executor;

import android.util.LogPrinter;

import watchdog.WatchdogThread;

/**
 * 日志打印器, 根据 Looper 的分发/结束日志测量任务耗时, 超过阈值时告警
 */
public final class LooperTimeMonitor extends LogPrinter {

    public static final int NO_FLAGS = 0;

    /**
     * Set by each dispatch line and read by the following finish line.
     */
    public long startTimeMillis;

    /**
     * 阈值, ms
     */
    public int thresholdMillis;

    public WatchdogThread monitorThread;

    public LooperTimeMonitor(int priority, String tag) {
        super(priority, tag);
    }

    /**
     * 监测主消息, 超时告警
     *
     * @param message 主线程消息
     */
    @Override
    public final void println(String message) {
        if (message.startsWith(">>>>> Dispatching to")) {
            startTimeMillis = System.currentTimeMillis();
            WatchdogThread thread = new WatchdogThread(thresholdMillis);
            thread.start();
            monitorThread = thread;
        } else if (message.startsWith("<<<<< Finished to")) {
            // 计算耗时
            long costTime = System.currentTimeMillis() - startTimeMillis;
            Thread thread = monitorThread;
            if (thread != null) {
                thread.interrupt();
            }
            // Example: with thresholdMillis 200, a 350 ms message warns and a 150 ms one logs
            // info; with the default 0, anything over 0 ms warns.
            if (costTime > thresholdMillis) {
                AppLog.warn("Task time exceeded: " + costTime + " ms");
            } else {
                AppLog.info("Task finished in: " + costTime + " ms");
            }
        }
        // Every line, matched or not, is still passed on to LogPrinter.
        super.println(message);
    }
}
