package app.callback;

import android.view.LayoutInflater;

import com.teltaro.icamera.ImagePagerActivity;

import pager.PagerAdapterBase;

public final class ImagePagerAdapter extends PagerAdapterBase {
    public final LayoutInflater inflater;
    public final ImagePagerActivity activity;
    public ImagePagerAdapter(final ImagePagerActivity activity) {
        super();
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }
    @Override
    public final int getCount() {
        // Reads the items live, so the list must be updated before observers are notified.
        return this.activity.items.size();
    }
}
