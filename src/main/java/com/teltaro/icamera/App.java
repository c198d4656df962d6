package com.teltaro.icamera;

import android.app.Application;

import callback.IndexedCallback;

import config.AppFlags;

import app.executor.CrashReportTask;
import app.executor.MainHandler;
import app.executor.TaskExecutor;
import app.executor.ThreadCrashHandler;

public class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        AppFlags.primaryCallback = new IndexedCallback(21);
        AppFlags.secondaryCallback = new IndexedCallback(22);

        MainHandler.handler.post(new CrashReportTask(0));
        Thread.setDefaultUncaughtExceptionHandler(new ThreadCrashHandler());
    }

    @Override
    public final void onTerminate() {
        TaskExecutor.executor.shutdown();
        // Passing null removes the default handler installed in onCreate, so uncaught exceptions
        // stop reaching it after termination; the executor is shut down first.
        Thread.setDefaultUncaughtExceptionHandler(null);
        super.onTerminate();
    }
}
