package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base of the paging views: scrollState is 0 when idle, and populate() builds the current page.
 */
public abstract class ViewPagerBase extends ViewGroup {
    public int scrollState;

    public ViewPagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    public abstract void populate();
}
