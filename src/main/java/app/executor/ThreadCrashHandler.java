/*
 * Handles throwables that escape a thread: it logs the message, then posts a kind-1
 * CrashReportTask to the main handler.
 */
package app.executor;

import com.teltaro.icamera.App;

import config.AppFlags;

/**
 * 未捕获的线程异常处理器
 */
public final class ThreadCrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        AppLog.error("未捕获的子线程异常: " + throwable.getMessage(), null);
        if (AppFlags.workerThreadCrashCallback != null) {
            int state = App.state;
        }
        // 发送异常消息到 UI 线程
        MainHandler.handler.post(new CrashReportTask(1));
    }
}
