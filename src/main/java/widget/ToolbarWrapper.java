package widget;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/** The action bar's view of its toolbar: holds the custom view shown in it. */
public class ToolbarWrapper {
    public final Toolbar toolbar;
    public View customView;

    public ToolbarWrapper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setCustomView(View view) {
        if (customView != null) {
            toolbar.removeView(customView);
        }
        customView = view;
        if (view != null) {
            toolbar.addView(view);
        }
    }
}
