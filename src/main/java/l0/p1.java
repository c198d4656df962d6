package l0;

import android.graphics.Insets;
import android.view.WindowInsets;

import e0.c_2;

/**
 * Window insets handed to a p_2 listener. The type masks are the platform's (1 status bars,
 * 2 navigation bars, 4 caption bar, 128 display cutout). a is the object the callers query.
 */
public final class p1 {
    public final WindowInsets insets;
    public final p1 a;

    public p1(WindowInsets insets) {
        this.insets = insets;
        this.a = this;
    }

    /** Insets of the given types as currently shown. */
    public c_2 f(int typeMask) {
        return toEdges(insets.getInsets(typeMask));
    }

    /** Insets of the given types whether the bars are shown or hidden. */
    public c_2 g(int typeMask) {
        return toEdges(insets.getInsetsIgnoringVisibility(typeMask));
    }

    private static c_2 toEdges(Insets edges) {
        return new c_2(edges.left, edges.top, edges.right, edges.bottom);
    }
}
