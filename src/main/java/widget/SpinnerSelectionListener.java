package widget;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PopupList owner;

    public SpinnerSelectionListener(PopupList popup) {
        this.owner = popup;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long id) {
        // -1 is AdapterView.INVALID_POSITION. No real item is selected, so the drop-down's
        // hidden-selection state stays as it is.
        if (i == -1) {
            return;
        }
        DropDownListView actionBarView = this.owner.dropDownView;
        if (actionBarView != null) {
            actionBarView.setListSelectionHidden(false);
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
