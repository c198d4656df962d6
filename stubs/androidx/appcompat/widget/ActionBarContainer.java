// Stand-in for androidx.appcompat.widget.ActionBarContainer: the frame that holds the action bar's
// toolbar (support.ActionBarHelper's containerView).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    public ActionBarContainer(Context context) {
        super(context);
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
