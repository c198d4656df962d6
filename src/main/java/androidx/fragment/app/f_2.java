package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

/**
 * A view transition to end: view c leaving container b, then d runs to complete it.
 */
public final class f_2 {
    public final ViewGroup b;
    public final View c;
    public final d_2 d;

    public f_2(ViewGroup b, View c, d_2 d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
