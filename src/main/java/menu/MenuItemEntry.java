package menu;

/** A menu item whose action view can be expanded; collapseActionView closes it again. */
public class MenuItemEntry {
    public boolean expanded;

    public boolean collapseActionView() {
        boolean was = expanded;
        expanded = false;
        return was;
    }
}
