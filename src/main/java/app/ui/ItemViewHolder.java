/*
 * Wraps an item view in a ViewHolder without adding any state.
 */
package app.ui;

import android.view.View;

import recycler.ViewHolder;

public final class ItemViewHolder extends ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
