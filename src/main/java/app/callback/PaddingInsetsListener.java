/*
 * Fits a bar view to one system inset edge. The inset is added to the stored base padding on that
 * side and to the stored base height, and the view's layout params are reapplied. Mode 1 uses the
 * bottom edge of inset mask 2, while modes 0, 2, 3 and any other value use the top edge of mask 1.
 * Since every call starts from the stored base values, repeated inset passes give the same result.
 */
package app.callback;

import android.view.View;
import android.view.ViewGroup;

import com.teltaro.icamera.ImagePagerActivity;
import com.teltaro.icamera.PdfActivity;
import com.teltaro.icamera.PdfViewerActivity;
import com.teltaro.icamera.SetActivity;

import graphics.EdgeInsets;

import viewcompat.InsetsListener;
import viewcompat.WindowInsetsSnapshot;

public final class PaddingInsetsListener implements InsetsListener {
    /**
     * Base padding set on every pass; only the side matching the mode's edge has the inset added.
     */
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    /**
     * Height before insets; the chosen edge's inset is added to it.
     */
    public final int baseHeight;
    /**
     * Selects the inset edge; only 1 differs, picking the bottom edge.
     */
    public final int mode;
    public PaddingInsetsListener(final int left, final int top, final int right,
                                 final int bottom, final int baseHeight, final int mode) {
        this.mode = mode;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.baseHeight = baseHeight;
    }
    @Override
    public final WindowInsetsSnapshot onApplyInsets(final View view, final WindowInsetsSnapshot insets) {
        ViewGroup.LayoutParams layoutParams;
        EdgeInsets edges;
        // Every mode except 1 uses the top edge of mask 1. For example, top 0, baseHeight 56 and
        // a 24 px inset give top padding 24 and height 80.
        switch (mode) {
            default:
                final String tag = SetActivity.tag;
                edges = insets.impl.getInsets(1);
                view.setPadding(left, top + edges.top, right, bottom);
                layoutParams = view.getLayoutParams();
                layoutParams.height = baseHeight + edges.top;
                break;
            case 3:
                final int viewerFlag = PdfViewerActivity.initFlag;
                edges = insets.impl.getInsets(1);
                view.setPadding(left, top + edges.top, right, bottom);
                layoutParams = view.getLayoutParams();
                layoutParams.height = baseHeight + edges.top;
                break;
            case 2:
                final int pdfFlag = PdfActivity.initFlag;
                edges = insets.impl.getInsets(1);
                view.setPadding(left, top + edges.top, right, bottom);
                layoutParams = view.getLayoutParams();
                layoutParams.height = baseHeight + edges.top;
                break;
            // For example, bottom 0, baseHeight 48 and a 16 px bottom inset give bottom padding 16
            // and height 64.
            case 1:
                final int pagerFlag = ImagePagerActivity.initFlag;
                edges = insets.impl.getInsets(2);
                view.setPadding(left, top, right, bottom + edges.bottom);
                layoutParams = view.getLayoutParams();
                layoutParams.height = baseHeight + edges.bottom;
                break;
            case 0:
                final int pagerFlag2 = ImagePagerActivity.initFlag;
                edges = insets.impl.getInsets(1);
                view.setPadding(left, top + edges.top, right, bottom);
                layoutParams = view.getLayoutParams();
                layoutParams.height = baseHeight + edges.top;
                break;
        }
        // Every branch assigns layoutParams, so this always applies the new height.
        view.setLayoutParams(layoutParams);
        return insets;
    }
}
