package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import compat.CompatActivity;

/**
 * Hosts an activity's fragments: the activity, the main-thread handler commits run on, and the
 * fragment manager.
 */
public final class FragmentHost {
    public final CompatActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FragmentManager fragmentManager;

    public FragmentHost(CompatActivity activity) {
        this.activity = activity;
        this.fragmentManager = new FragmentManager(this);
    }
}
