/*
 * Builds one shared ThreadPoolExecutor in a static initializer, sized from the processor count,
 * with a 128-slot queue, TaskThreadFactory naming threads and RejectedTaskHandler for overflow.
 */
package app.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局线程池，显式配置核心线程数、最大线程数和有界任务队列
 */
public abstract class TaskExecutor {

    /**
     * Shared with TaskThreadFactory; getAndIncrement hands out 1, 2, 3 and so on, and numbers are
     * not reused after idle threads exit.
     */
    public static final AtomicInteger threadCounter = new AtomicInteger(1);

    public static final ThreadPoolExecutor executor;

    static {
        // 获取可用核心数
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        /*
         * 计算适合的核心线程数，取可用核心数-1和8中的较小值，同时至少为2
         */
        int corePoolSize = Math.max(2, Math.min(availableProcessors - 1, 8));
        // 线程池可容纳的最大线程数
        int maximumPoolSize = availableProcessors * 2 + 1;
        // 空闲线程的存活时间（秒）
        int keepAliveTime = 30;
        // 线程池的任务队列，存储等待执行的任务
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
        // threadFactory 是自定义线程工厂类，负责创建具体的线程
        TaskThreadFactory threadFactory = new TaskThreadFactory();
        // handler 是用于处理线程池无法接受的任务时的拒绝策略，如线程池和队列都已满时
        RejectedTaskHandler handler = new RejectedTaskHandler();

        // Example: with 4 processors, core = max(2, min(3, 8)) = 3 and maximum = 9; with 1
        // processor, core is 2 and maximum 3. Threads above core are added only once the queue
        // holds 128 tasks, and a task arriving when the maximum is reached and the queue is full
        // is rejected.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                keepAliveTime, TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                handler
        );
        /*
         * 核心线程在空闲时也会超时退出
         */
        pool.allowCoreThreadTimeOut(true);

        // Because core threads also time out, the pool can shrink to zero threads after 30 idle
        // seconds and create new ones on the next submission.
        executor = pool;
    }
}
