// Stand-in for androidx.viewpager2.widget.ViewPager2: the pager the onboarding tour steps through
// by code (input off). It keeps the adapter and the current item, and tells the page-change
// callbacks (kept in f.b, as the code reaches them) about each newly selected page.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import recycler.RecyclerAdapter;

public class ViewPager2 extends FrameLayout {
    public final Callbacks f = new Callbacks();
    public final ScrollState p = new ScrollState();
    public RecyclerAdapter adapter;
    public int currentItem;
    public boolean userInputEnabled = true;

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public void setAdapter(RecyclerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
    }

    public RecyclerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to item at once and tells every callback that it is selected. */
    public void c(int item) {
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        for (Object callback : new ArrayList<>(f.b)) {
            ((OnPageChangeCallback) callback).onPageSelected(item);
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    /** The registered page-change callbacks, in b. */
    public static final class Callbacks {
        public final ArrayList b = new ArrayList();
    }

    /** The scroll state, in e: 0 idle (moves by code are instant, so it stays idle). */
    public static final class ScrollState {
        public int e;
    }
}
