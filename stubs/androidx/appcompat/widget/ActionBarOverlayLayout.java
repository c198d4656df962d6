// Stand-in for androidx.appcompat.widget.ActionBarOverlayLayout: lays the action bar container
// (g_3) over the content and slides it. z is the running slide animation, h() cancels it and A
// forgets it when it ends.
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {
    public ActionBarContainer g_3;
    public ViewPropertyAnimator z;
    public final Animator.AnimatorListener A = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            z = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            z = null;
        }
    };

    public ActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void h() {
        if (z != null) {
            z.cancel();
            z = null;
        }
    }
}
