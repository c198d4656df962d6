package widget;

import android.widget.PopupMenu;

/**
 * Menu presenter base: showOverflowMenu() shows the overflow popup.
 */
public class BaseMenuPresenter {
    public PopupMenu overflowPopup;

    public boolean showOverflowMenu() {
        overflowPopup.show();
        return true;
    }
}
