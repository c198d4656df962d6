package app.ui2;

import android.view.View;

import c1.a1_2;

/**
 * Adds no members, only passing the item view to its superclass.
 */
public final class ItemViewHolder extends a1_2 {
    public ItemViewHolder(View view) {
        super(view);
    }
}
