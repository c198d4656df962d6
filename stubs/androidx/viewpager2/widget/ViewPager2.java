// Stand-in for androidx.viewpager2.widget.ViewPager2: the pager the onboarding tour steps through
// by code (input off). It keeps the adapter and the current item, and tells the page-change
// callbacks (kept in pageChangeCallbacks.callbacks) about each newly selected page.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import recycler.RecyclerAdapter;

public class ViewPager2 extends FrameLayout {
    public final Callbacks pageChangeCallbacks = new Callbacks();
    public final ScrollState scrollState = new ScrollState();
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
    public void setCurrentItem(int item) {
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        for (Object callback : new ArrayList<>(pageChangeCallbacks.callbacks)) {
            ((OnPageChangeCallback) callback).onPageSelected(item);
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    /** The registered page-change callbacks. */
    public static final class Callbacks {
        public final ArrayList callbacks = new ArrayList();
    }

    /** The scroll state: 0 idle (moves by code are instant, so it stays idle). */
    public static final class ScrollState {
        public int state;
    }
}
