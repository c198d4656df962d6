/*
 * Runnable whose behaviour depends on kind. With kind 0 it keeps the calling thread's Looper
 * running, and each throwable that escapes is logged and answered by posting a kind-2 task to
 * MainHandler.handler. With kind 1 or any other value it sends one notice Message through that
 * handler: worker-thread text for 1, main-thread text for anything else.
 */
package app.executor;

import android.os.Looper;
import android.os.Message;

import com.teltaro.icamera.App;

import config.AppFlags;

/**
 * 未捕获的异常处理任务
 * kind 为 0 时在主线程循环中捕获异常, 为 1 时发送子线程异常提示, 其他值发送主线程异常提示
 */
public final class CrashReportTask implements Runnable {

    public final int kind;

    public CrashReportTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Neither loop has an exit, so case 0 never returns or falls into case 1; after
                // each catch the outer loop calls Looper.loop() again.
                while (true) {
                    try {
                        while (true) {
                            // If loop() returns normally instead of throwing, the inner loop
                            // starts it again.
                            Looper.loop();
                        }
                    } catch (Throwable e) {
                        AppLog.error("未捕获的主线程异常: " + e.getMessage(), null);
                        if (AppFlags.mainThreadCrashCallback != null) {
                            Looper.getMainLooper().getThread();
                            int state = App.state;
                        }
                        // 发送异常消息到主线程
                        MainHandler.handler.post(new CrashReportTask(2));
                    }
                }
            case 1:
                {
                    // Message.obtain reuses a pooled Message; only obj is set, so what keeps its
                    // default of 0.
                    Message message = Message.obtain();
                    message.obj = "子线程异常，请查看日志！";
                    MainHandler.handler.sendMessage(message);
                    return;
                }
            default:
                {
                    Message message = Message.obtain();
                    message.obj = "主线程异常，请查看日志！";
                    MainHandler.handler.sendMessage(message);
                    return;
                }
        }
    }
}
