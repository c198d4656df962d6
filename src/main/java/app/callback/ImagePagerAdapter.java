package app.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

    /**
     * The page is the photo, shown through the shared loader; a tap on it goes to the screen's
     * click listener, which shows or hides the bars.
     */
    @Override
    public final View instantiateItem(final ViewGroup container, final int position) {
        final ImageView page = new ImageView(this.activity);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setOnClickListener(this.activity.clickListener);
        container.addView(page);
        this.activity.imageLoader.displayImage((String) this.activity.items.get(position), page, this.activity.displayOptions);
        return page;
    }
}
