/*
 * Menu callback for a Toolbar. Item selections are never handled here. A menu mode change asks the
 * activity of every registered menu provider to invalidate its menu, unless the overflow menu is
 * showing.
 */
package widget;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import menu.MenuCallback;
import menu.MenuTree;

import java.util.concurrent.CopyOnWriteArrayList;
import menu.ActivityMenuProvider;

public final class ToolbarMenuCallback implements MenuItemClickHandler, MenuCallback {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(MenuTree menu, MenuItem item) {
        // Returns false for every item; the getClass call only throws when toolbar is null.
        this.toolbar.getClass();
        return false;
    }

    @Override
    public void onMenuModeChange(MenuTree menu) {
        OverflowMenuPresenter presenter = this.toolbar.menuView.presenter;
        if (presenter != null && presenter.isOverflowShowing()) {
            return;
        }
        for (ActivityMenuProvider provider : (CopyOnWriteArrayList<ActivityMenuProvider>) this.toolbar.menuHost.menuProviders) {
            provider.activity.invalidateMenu();
        }
    }
}
