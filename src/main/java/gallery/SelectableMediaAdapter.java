/*
 * Backs a list view with the item list and tracks selected positions in a HashSet reached through
 * selection. Toggling a position flips it and refreshes the list, and each item's id is its
 * position.
 */
package gallery;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;

import widget.TypedDelegate;

/**
 * The media list's items (file paths) and, in edit mode, which of them are selected: selection's
 * target is the HashSet of selected positions.
 */
public abstract class SelectableMediaAdapter extends BaseAdapter {
    public ArrayList items;
    public boolean editMode;
    public final TypedDelegate selection = new TypedDelegate(26);

    public SelectableMediaAdapter(ArrayList items) {
        this.items = items;
    }

    public final boolean isSelected(int position) {
        return ((HashSet) selection.target).contains(position);
    }

    public final void toggleSelection(int position) {
        HashSet selected = (HashSet) selection.target;
        // remove returns false when the position wasn't selected, so one call both unselects a
        // selected position and otherwise adds it; e.g. toggling 3 twice leaves it unselected.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyDataSetChanged();
    }

    public final int getSelectedCount() {
        return ((HashSet) selection.target).size();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
