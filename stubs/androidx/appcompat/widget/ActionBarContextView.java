// Stand-in for androidx.appcompat.widget.ActionBarContextView: the contextual action bar.
// visibilityAnim is its running visibility animation; showForAnimationStart(view) shows the view
// for an animation start, setVisibilityAtAnimationEnd(view, visibility) applies the visibility an
// animation ends on.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ActionBarContextView extends FrameLayout {
    public Object visibilityAnim;

    public ActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void showForAnimationStart(ActionBarContextView view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setVisibilityAtAnimationEnd(ActionBarContextView view, int visibility) {
        view.setVisibility(visibility);
    }
}
