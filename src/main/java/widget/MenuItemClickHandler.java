/*
 * Callback for an item chosen from a MenuTree, answering with a boolean.
 */
package widget;

import android.view.MenuItem;

import menu.MenuTree;

public interface MenuItemClickHandler {
    boolean onMenuItemSelected(MenuTree menu, MenuItem item);
}
