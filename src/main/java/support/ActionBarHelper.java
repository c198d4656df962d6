package support;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.Toolbar;

import widget.ToolbarWrapper;

/**
 * An activity's action bar: a container holding a toolbar, shown as the custom view of the
 * window's action bar. The display options (ActionBar.DISPLAY_* bits) go to the window's bar.
 */
public class ActionBarHelper {
    public final Activity activity;
    public final ActionBar windowBar;
    public final ActionBarContainer containerView;
    public final ToolbarWrapper toolbarWrapper;
    public int displayOptions;

    public ActionBarHelper(Activity activity) {
        this.activity = activity;
        this.windowBar = activity.getActionBar();
        Context context = getThemedContext();
        containerView = new ActionBarContainer(context);
        Toolbar toolbar = new Toolbar(context);
        containerView.addView(toolbar);
        toolbarWrapper = new ToolbarWrapper(toolbar);
        if (windowBar != null) {
            windowBar.setCustomView(containerView);
            displayOptions = windowBar.getDisplayOptions();
        }
    }

    public Context getThemedContext() {
        return windowBar != null ? windowBar.getThemedContext() : activity;
    }

    /** Sets the option bits in mask to their values in options, keeping the others. */
    public void setDisplayOptions(int options, int mask) {
        displayOptions = (displayOptions & ~mask) | (options & mask);
        if (windowBar != null) {
            windowBar.setDisplayOptions(options, mask);
        }
    }
}
