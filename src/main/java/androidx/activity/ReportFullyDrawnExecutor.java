/*
 * Runs a queued report task on a later draw of the activity's decor view, and stops watching draws
 * once drawing is reported or a ten-second window ends. execute keeps the newest runnable and
 * either invalidates the decor view or posts a TargetTask for the next animation frame. onDraw
 * runs that runnable, reads the reporter's flag under its lock, and posts run, which removes this
 * draw listener.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import compat.FullyDrawnActivity;

import java.util.concurrent.Executor;
import tasks.TargetTask;

public final class ReportFullyDrawnExecutor implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    public final FullyDrawnActivity activity;
    public final long endWatchTimeMillis;
    public boolean onDrawScheduled;
    public Runnable pendingRunnable;

    public ReportFullyDrawnExecutor(FullyDrawnActivity activity) {
        this.activity = activity;
        // With nothing pending, draws after this uptime end the watch.
        this.endWatchTimeMillis = SystemClock.uptimeMillis() + 10000;
        this.onDrawScheduled = false;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // A later call replaces a runnable that has not run yet, so only the newest one runs.
        this.pendingRunnable = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        if (this.onDrawScheduled) {
            // invalidate must be called on the UI thread, while postInvalidate works from any
            // thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        decorView.postOnAnimation(new TargetTask(this, 1));
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        boolean reported;
        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            runnable.run();
            this.pendingRunnable = null;
            FullyDrawnReporter fullyDrawnReporter = this.activity.fullyDrawnReporter;
            synchronized (fullyDrawnReporter.lock) {
                reported = fullyDrawnReporter.fullyDrawnReported;
            }
            // Not reported yet, so keep listening for later draws.
            if (!reported) {
                return;
            }
        } else if (SystemClock.uptimeMillis() <= this.endWatchTimeMillis) {
            return;
        }
        // Stop listening once drawing was reported or the watch time ran out.
        this.onDrawScheduled = false;
        // Removal is posted because a draw listener cannot be removed inside its own onDraw call.
        this.activity.getWindow().getDecorView().post(this);
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
