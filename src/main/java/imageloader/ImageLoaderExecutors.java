/*
 * Builds fixed-size thread pools for the image loader from daemon threads named uil-pool.
 */
package imageloader;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoaderExecutors {

    /**
     * A pool of threadCount threads at threadPriority; type 1 runs the newest task first (LIFO),
     * any other type in order.
     */
    public static Executor createExecutor(int threadCount, int threadPriority, int type) {
        // Core and maximum size match, so the pool never grows past threadCount threads.
        return new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
                type == 1 ? new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable r) {
                        // ThreadPoolExecutor queues work through offer, so putting it at the head
                        // makes the most recently submitted task the next one taken.
                        return offerFirst(r);
                    }
                } : new LinkedBlockingQueue<Runnable>(),
                r -> {
                    Thread thread = new Thread(r, "uil-pool");
                    thread.setPriority(threadPriority);
                    thread.setDaemon(true);
                    return thread;
                });
    }
}
