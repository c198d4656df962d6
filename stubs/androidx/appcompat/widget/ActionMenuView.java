// Stand-in for androidx.appcompat.widget.ActionMenuView: the toolbar's menu row; w is the presenter
// that shows its overflow menu.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import widget.OverflowMenuPresenter;

public class ActionMenuView extends LinearLayout {
    public OverflowMenuPresenter w;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
