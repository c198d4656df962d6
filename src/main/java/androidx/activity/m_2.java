package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import compat.FullyDrawnActivity;

import java.util.concurrent.Executor;

public final class m_2 implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    public final FullyDrawnActivity g;
    public final long d;
    public boolean f;
    public Runnable e;

    public m_2(FullyDrawnActivity componentActivity) {
        this.g = componentActivity;
        // The pending runnable is watched for at most 10 seconds after construction.
        this.d = SystemClock.uptimeMillis() + 10000;
        this.f = false;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.e = runnable;
        View decorView = this.g.getWindow().getDecorView();
        // While listening, invalidate() is only allowed on the main thread, so other threads use
        // postInvalidate().
        if (this.f) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        decorView.postOnAnimation(new d_2(this, 1));
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        boolean reported;
        // A pending runnable runs exactly once, on the first draw after execute().
        Runnable runnable = this.e;
        if (runnable != null) {
            runnable.run();
            this.e = null;
            q_2 fullyDrawnReporter = this.g.fullyDrawnReporter;
            synchronized (fullyDrawnReporter.b) {
                reported = fullyDrawnReporter.a;
            }
            if (!reported) {
                return;
            }
        } else if (SystemClock.uptimeMillis() <= this.d) {
            return;
        }
        // Stop listening once drawing was reported or the watch time ran out.
        this.f = false;
        // Removal is posted because an OnDrawListener cannot be removed while onDraw is being
        // dispatched.
        this.g.getWindow().getDecorView().post(this);
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.g.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
