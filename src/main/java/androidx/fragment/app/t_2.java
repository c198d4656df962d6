package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import compat.CompatActivity;

/**
 * Hosts an activity's fragments: the activity, the main-thread handler commits run on, and the
 * fragment manager u.
 */
public final class t_2 {
    public final CompatActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final h0_2 u;

    public t_2(CompatActivity activity) {
        this.activity = activity;
        this.u = new h0_2(this);
    }
}
