// Stand-in for androidx.appcompat.widget.Toolbar: the action bar's row of views. menuView is its
// menu view, menuHost holds the registered menu providers (menuHost.menuProviders),
// expandedMenuPresenter the presenter of an expanded action view; showOverflowMenu() shows the
// overflow menu.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

import widget.ExpandedMenuPresenter;

public class Toolbar extends FrameLayout {
    public ActionMenuView menuView;
    public final MenuHost menuHost = new MenuHost();
    public ExpandedMenuPresenter expandedMenuPresenter;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showOverflowMenu() {
        if (menuView != null && menuView.presenter != null) {
            menuView.presenter.showOverflowMenu();
        }
    }

    public static final class MenuHost {
        public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
    }
}
