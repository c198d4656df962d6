/*
 * Long-press on a PDF image slot clears it: the slot's stored URI and image are removed, its
 * placeholder text reappears, and the old URI is handed to releaseUri.
 */
package app.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaro.icamera.PdfActivity;

public final class PdfLongClickListener implements View.OnLongClickListener
{
    public final PdfActivity activity;
    /**
     * Zero-based slot index used for all three arrays, so each must have an entry at it.
     */
    public final int index;
    public final ImageView[] imageViews;
    public final TextView[] textViews;
    
    public PdfLongClickListener(final PdfActivity activity, final int index, final ImageView[] imageViews, final TextView[] textViews) {
        this.activity = activity;
        this.index = index;
        this.imageViews = imageViews;
        this.textViews = textViews;
    }
    
    @Override
    public final boolean onLongClick(final View view) {
        // Read before the slot is nulled so the old URI can still be released afterwards.
        final String uri = activity.imageUris[this.index];
        activity.imageUris[this.index] = null;
        this.imageViews[this.index].setImageDrawable(null);
        // Shows the slot's placeholder text again.
        this.textViews[this.index].setVisibility(View.VISIBLE);
        activity.releaseUri(uri);
        return true;
    }
}
