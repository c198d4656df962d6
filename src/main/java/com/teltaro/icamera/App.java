package com.teltaro.icamera;

import android.app.Application;

import callback.IndexedCallback;

import config.AppFlags;

import app.executor.CrashReportTask;
import app.executor.MainHandler;
import app.executor.ThreadCrashHandler;

public class App extends Application {
    public static int state;

    @Override
    public final void onCreate() {
        super.onCreate();
        AppFlags.mainThreadCrashCallback = new IndexedCallback(21);
        AppFlags.workerThreadCrashCallback = new IndexedCallback(22);

        MainHandler.handler.post(new CrashReportTask(0));
        Thread.setDefaultUncaughtExceptionHandler(new ThreadCrashHandler());
    }

    @Override
    public final void onTerminate() {
        // Passing null removes the default handler installed in onCreate, so uncaught exceptions
        // stop reaching it after termination. TaskExecutor's pool belongs to the process, not to
        // this Application, so it is left running for the next one.
        Thread.setDefaultUncaughtExceptionHandler(null);
        super.onTerminate();
    }
}
