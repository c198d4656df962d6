/*
 * On every page change, shows the one-based position over the item count, so page 0 of 5 reads
 * "1/5", and stores the index as the activity's pageIndex.
 */
package app.callback;

import com.teltaro.icamera.ImagePagerActivity;

import pager.PageListener;

public final class PageChangeListener implements PageListener {
    public final ImagePagerActivity activity;

    public PageChangeListener(final ImagePagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onPageChanged(final int pageIndex) {
        activity.countText.setText(pageIndex + 1 + "/" + activity.items.size());
        activity.pageIndex = pageIndex;
    }
}
