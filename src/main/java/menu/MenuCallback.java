/*
 * Implemented by objects told when a MenuTree changes menu mode.
 */
package menu;

public interface MenuCallback {
    void onMenuModeChange(MenuTree menu);
}
