// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: only the gap check
// (checkForGaps) that its posted runnable, MultiRunnable case 7, calls.
package androidx.recyclerview.widget;

import android.view.View;

public class StaggeredGridLayoutManager {
    public View recyclerView;
    public boolean hasGaps;

    // A found gap is cleared by laying the list out again.
    public boolean checkForGaps() {
        if (!hasGaps) {
            return false;
        }
        hasGaps = false;
        recyclerView.requestLayout();
        return true;
    }
}
