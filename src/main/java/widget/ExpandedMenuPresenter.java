package widget;

import menu.MenuItemEntry;

/** Presents a menu item's expanded action view; expandedItem is the item now expanded. */
public class ExpandedMenuPresenter {
    public MenuItemEntry expandedItem;
}
