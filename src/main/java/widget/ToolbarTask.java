package widget;

import androidx.appcompat.widget.Toolbar;

import menu.MenuItemEntry;

public final class ToolbarTask implements Runnable {
    public final int kind;
    public final Toolbar toolbar;

    public ToolbarTask(Toolbar toolbar, int kind) {
        this.kind = kind;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        // Kind 0 collapses the toolbar's expanded action view, when a presenter and an expanded
        // item both exist. Any other kind calls toolbar.showOverflowMenu().
        switch (this.kind) {
            case 0:
                MenuItemEntry item = null;
                ExpandedMenuPresenter presenter = this.toolbar.expandedMenuPresenter;
                if (presenter != null) {
                    item = presenter.expandedItem;
                }
                if (item != null) {
                    item.collapseActionView();
                    return;
                }
                return;
            default:
                this.toolbar.showOverflowMenu();
                return;
        }
    }
}
