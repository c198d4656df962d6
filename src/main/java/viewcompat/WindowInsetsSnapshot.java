package viewcompat;

import android.graphics.Insets;
import android.view.WindowInsets;

import graphics.EdgeInsets;

/**
 * Window insets handed to an ApplyInsetsListener. The type masks are the platform's (1 status bars,
 * 2 navigation bars, 4 caption bar, 128 display cutout). impl is the object the callers query.
 */
public final class WindowInsetsSnapshot {
    public final WindowInsets insets;
    public final WindowInsetsSnapshot impl;

    public WindowInsetsSnapshot(WindowInsets insets) {
        this.insets = insets;
        this.impl = this;
    }

    /** Insets of the given types as currently shown. */
    public EdgeInsets getInsets(int typeMask) {
        return toEdges(insets.getInsets(typeMask));
    }

    /** Insets of the given types whether the bars are shown or hidden. */
    public EdgeInsets getInsetsIgnoringVisibility(int typeMask) {
        return toEdges(insets.getInsetsIgnoringVisibility(typeMask));
    }

    private static EdgeInsets toEdges(Insets edges) {
        return new EdgeInsets(edges.left, edges.top, edges.right, edges.bottom);
    }
}
