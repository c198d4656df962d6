/*
 * MultiRunnable kind 17 calls process() each time it runs.
 */
package task;

public interface SyncTask {
    void process();
}
