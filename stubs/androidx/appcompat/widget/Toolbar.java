// Stand-in for androidx.appcompat.widget.Toolbar: the action bar's row of views. d is its menu
// view, J holds the registered menu providers (J.f), O the presenter of an expanded action view;
// m() shows the overflow menu.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

import widget.ExpandedMenuPresenter;

public class Toolbar extends FrameLayout {
    public ActionMenuView d;
    public final MenuHost J = new MenuHost();
    public ExpandedMenuPresenter O;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void m() {
        if (d != null && d.w != null) {
            d.w.showOverflowMenu();
        }
    }

    public static final class MenuHost {
        public final CopyOnWriteArrayList f = new CopyOnWriteArrayList();
    }
}
