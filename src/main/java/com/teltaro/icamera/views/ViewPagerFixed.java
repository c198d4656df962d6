/*
 * Holds at most one page view, made by the adapter for currentItem and destroyed through the same
 * adapter when the item, the adapter or its data changes. setCurrentItem and the adapter's
 * observer both route through populate, which clamps the index and rebuilds the page only when its
 * position differs. Touch handling claims a gesture once it moves sideways past the touch slop
 * and, on release, steps one page in the swipe's direction.
 */
package com.teltaro.icamera.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import pager.ViewPagerBase;
import pager.PageListener;
import pager.PagerAdapterBase;

/**
 * Shows one page of its adapter at a time; a horizontal swipe moves to the next or previous
 * page. pageListeners holds the listeners told when the page changes.
 */
public class ViewPagerFixed extends ViewPagerBase {
    public ArrayList<PageListener> pageListeners;
    public PagerAdapterBase adapter;
    public int currentItem;
    public View currentPage;
    /**
     * -1 means no page is held; it is set together with currentPage.
     */
    public int pagePosition = -1;
    private final int touchSlop;
    private float downX;

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapterBase adapter) {
        if (this.adapter != null) {
            this.adapter.observer = null;
        }
        // This runs before the new adapter is stored, so the old page is destroyed by the adapter
        // that made it.
        removePage();
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            // On data change the page is always destroyed and remade, even at the same position,
            // because removePage runs first and populate no longer finds a page to keep.
            adapter.observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    removePage();
                    populate();
                }
            };
        }
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getCount();
        // Clamped to the last page; e.g. count 3 and item 5 give 2, and count 0 gives max(0,
        // min(item, -1)) = 0.
        item = Math.max(0, Math.min(item, count - 1));
        // Compared after clamping, so swiping past the last page changes nothing and notifies no
        // one.
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed && pageListeners != null) {
            // Iterates a copy so a listener can add or remove listeners while being told.
            for (PageListener listener : new ArrayList<>(pageListeners)) {
                listener.onPageChanged(item);
            }
        }
    }

    private void removePage() {
        if (currentPage != null) {
            // Only reached with a page held, which exists only while an adapter is set, so adapter
            // is not null here.
            adapter.destroyItem(this, pagePosition, currentPage);
            currentPage = null;
            pagePosition = -1;
        }
    }

    /**
     * Makes the page for currentItem, clamped to the adapter's count.
     */
    @Override
    public void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        // Keeps the existing page when it is already for currentItem.
        if (currentPage != null && pagePosition == currentItem) {
            return;
        }
        removePage();
        if (count > 0) {
            currentPage = adapter.instantiateItem(this, currentItem);
            pagePosition = currentItem;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to exactly the pager's own size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture resets the scroll state so the pager does not keep a previous
            // gesture's claim.
            downX = ev.getX();
            setScrollState(0);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop) {
            setScrollState(1);
        }
        // Returns true once the state is 1, which takes the rest of the gesture from the children
        // and sends it to onTouchEvent.
        return scrollState == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Consuming DOWN keeps later events of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                setScrollState(0);
                if (Math.abs(dx) > touchSlop) {
                    // A negative dx means the finger moved left and goes to the next page; e.g.
                    // down at 300 and up at 200 gives dx -100, which past the slop moves from item
                    // 2 to 3, and setCurrentItem clamps at the ends.
                    setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
