/*
 * Names each pool thread "AsyncTask #n", with n taken from TaskExecutor's shared counter, starting
 * at 1.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

/**
 * 线程工厂，用于创建线程
 */
public final class TaskThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + TaskExecutor.threadCounter.getAndIncrement());
    }
}
