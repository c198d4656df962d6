package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The drop-down list of a popup; the selection is drawn only while it is not hidden. */
public class DropDownListView extends ListView {
    public boolean listSelectionHidden;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListSelectionHidden(boolean hidden) {
        listSelectionHidden = hidden;
        getSelector().setAlpha(hidden ? 0 : 255);
    }
}
