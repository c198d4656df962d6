/*
 * Reports how a load ended: completed, canceled, or failed, where the returned ErrorAction decides
 * what happens next.
 */
package loader;

import java.io.IOException;

import retry.ErrorAction;

public interface LoadCallback {
    void onLoadCompleted(LoadTask task, long elapsedMs, long durationMs);

    void onLoadCanceled(LoadTask task, long elapsedMs, long durationMs, boolean released);

    ErrorAction onLoadError(LoadTask task, IOException error, int errorCount);
}
