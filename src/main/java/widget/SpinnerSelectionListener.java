/*
 * Clears the hidden-selection state of the owner PopupList's drop-down list when an adapter view
 * reports that a real item is selected.
 */
package widget;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PopupList owner;

    public SpinnerSelectionListener(PopupList owner) {
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // No real item is selected, so the drop-down's hidden-selection state stays as it is.
        if (position == AdapterView.INVALID_POSITION) {
            return;
        }
        // The owner's dropDownView can be null, and then nothing happens.
        DropDownListView dropDownView = this.owner.dropDownView;
        if (dropDownView != null) {
            dropDownView.setListSelectionHidden(false);
        }
    }

    /**
     * Losing the selection leaves the drop-down as it is.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
