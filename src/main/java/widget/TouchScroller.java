package widget;

import android.widget.ListView;

/**
 * Auto-scrolls listView while running; MultiRunnable case 16 is one animation frame of it.
 */
public class TouchScroller {
    public final ScrollInterpolator interpolator = new ScrollInterpolator();
    public HoverListView targetView;
    public ListView listView;
    public boolean running;
    public boolean firstRun;
    public boolean needsCancel;

    // Scrolling goes on while the list can still move in the velocity's direction.
    public boolean shouldScroll() {
        int direction = (int) Math.signum(interpolator.velocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
