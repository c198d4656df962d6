package viewcompat;

import android.graphics.Insets;
import android.view.WindowInsets;

import graphics.EdgeInsets;

/**
 * Window insets as handed to an InsetsListener. The type masks are the platform's
 * (1 status bars, 2 navigation bars, 4 caption bar, 128 display cutout).
 */
public final class InsetsSnapshot {
    public final WindowInsets insets;
    public final InsetsSnapshot impl;

    public InsetsSnapshot(WindowInsets insets) {
        this.insets = insets;
        this.impl = this;
    }

    public EdgeInsets getInsets(int typeMask) {
        Insets edges = insets.getInsets(typeMask);
        return new EdgeInsets(edges.left, edges.top, edges.right, edges.bottom);
    }
}
