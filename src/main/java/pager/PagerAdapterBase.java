package pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages for a pager. observer is the pager's own observer (set by the pager it is attached to);
 * observable holds any others.
 */
public abstract class PagerAdapterBase {
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * Adds the page for position to the container and returns it.
     */
    public abstract View instantiateItem(ViewGroup container, int position);

    public void destroyItem(ViewGroup container, int position, View page) {
        container.removeView(page);
    }
}
