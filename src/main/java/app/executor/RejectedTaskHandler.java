/*
 * Logs each task the pool refuses, then defers to AbortPolicy, which throws
 * RejectedExecutionException to the submitter.
 */
package app.executor;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 当线程池和任务队列都已满时，会执行此处理
 */
public final class RejectedTaskHandler extends ThreadPoolExecutor.AbortPolicy {

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        AppLog.error("任务被拒绝执行: " + runnable, null);
        super.rejectedExecution(runnable, executor);
    }
}
