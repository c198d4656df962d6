/*
 * With action 0, it tells the adapter's observers that the item list changed and picks the
 * starting page from the launch intent. It then shows that page with a "current/total" counter and
 * hides the progress bar. Any other action only hides the progress bar.
 */
package app.callback;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.teltaro.icamera.ImagePagerActivity;

import java.util.ArrayList;

import pager.PagerAdapterBase;
import widget.TypedDelegate;

public final class ImagePagerRefreshTask implements Runnable
{
    public final int action;
    /**
     * Its target must be an ImagePagerActivity, since both branches cast it.
     */
    public final TypedDelegate holder;
    
    public ImagePagerRefreshTask(final TypedDelegate holder, final int action) {
        this.action = action;
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final ImagePagerActivity activity = (ImagePagerActivity)this.holder.target;
                final PagerAdapterBase pagerAdapter = activity.pagerAdapter;
                final ArrayList items = activity.items;
                // The adapter's own single observer is called while holding the adapter's lock,
                // then every observer registered with its observable is notified.
                synchronized (pagerAdapter) {
                    final DataSetObserver observer = pagerAdapter.observer;
                    if (observer != null) {
                        observer.onChanged();
                    }
                }
                pagerAdapter.observable.notifyChanged();
                final Intent intent = activity.getIntent();
                final int positionExtra = intent.getIntExtra("position", 0);
                final String filePath = activity.getIntent().getStringExtra("filePath");
                // The "position" extra, defaulting to 0, is used only when no filePath extra is
                // given; a filePath instead selects the index of its first equal entry.
                int position = positionExtra;
                if (filePath != null) {
                    // A path that is not in the list selects the first item
                    position = 0;
                    for (int i = 0; i < items.size(); ++i) {
                        if (filePath.equals(items.get(i))) {
                            position = i;
                            break;
                        }
                    }
                }
                activity.viewPager.setCurrentItem(position);
                activity.pageIndex = position;
                final TextView countText = activity.countText;
                final StringBuilder sb = new StringBuilder();
                // The counter is one-based: with items [a, b, c] and filePath "b", position is 1
                // and the text reads "2/3".
                sb.append(activity.pageIndex + 1);
                sb.append("/");
                sb.append(items.size());
                countText.setText(sb.toString());
                activity.progressBar.setVisibility(View.GONE);
                break;
            }
            default: {
                ((ImagePagerActivity)this.holder.target).progressBar.setVisibility(View.GONE);
            }
        }
    }
}
