package widget;

import android.widget.PopupMenu;

/**
 * Menu presenter base: l() shows the overflow popup.
 */
public class k_2 {
    public PopupMenu overflowPopup;

    public boolean l() {
        overflowPopup.show();
        return true;
    }
}
