/*
 * Places the explanation text popup centered under an anchor rectangle, 8 dp below it, and keeps
 * it inside the root view with a 4 dp margin. SpotlightTask posts it after moving the arrow,
 * passing the arrow's clamped position and measured size as the anchor.
 */
package app.ui;

import android.view.View;

public final class PopupPositionTask implements Runnable {
    public final OnboardingFragment host;
    public final float anchorX;
    public final int anchorWidth;
    public final float anchorY;
    public final int anchorHeight;

    public PopupPositionTask(OnboardingFragment host, float anchorX, int anchorWidth, float anchorY, int anchorHeight) {
        this.host = host;
        this.anchorX = anchorX;
        this.anchorWidth = anchorWidth;
        this.anchorY = anchorY;
        this.anchorHeight = anchorHeight;
    }

    @Override
    public final void run() {
        OnboardingFragment owner = this.host;

        int widthPx = owner.explainPlainText.getMeasuredWidth();
        int heightPx = owner.explainPlainText.getMeasuredHeight();

        // A zero width means the text has not been measured yet, so it is measured here with the
        // root size as the upper bound.
        if (widthPx == 0) {
            int wSpec = View.MeasureSpec.makeMeasureSpec(owner.rootView.getWidth(), View.MeasureSpec.AT_MOST);
            int hSpec = View.MeasureSpec.makeMeasureSpec(owner.rootView.getHeight(), View.MeasureSpec.AT_MOST);
            owner.explainPlainText.measure(wSpec, hSpec);
            widthPx = owner.explainPlainText.getMeasuredWidth();
            heightPx = owner.explainPlainText.getMeasuredHeight();
        }

        float x = ((float) this.anchorWidth) / 2.0f + this.anchorX - ((float) widthPx) / 2.0f;
        float gapPx = owner.dpToPx(8.0f);
        float y = this.anchorY + this.anchorHeight + gapPx;

        float marginPx = owner.dpToPx(4.0f);
        // If the popup is wider than the root minus its margins, the outer max wins and the popup
        // is pinned at the margin. Example: root width 1080, popup width 400 and margin 4 give a
        // limit of 676, so an anchor at x 900 with width 100 gives x = 900 + 50 - 200 = 750, which
        // is clamped to 676.
        float clampedXPos = Math.max(marginPx, Math.min(x, owner.rootView.getWidth() - widthPx - marginPx));
        float clampedY = Math.max(marginPx, Math.min(y, owner.rootView.getHeight() - heightPx - marginPx));

        owner.explainPlainText.setX(clampedXPos);
        owner.explainPlainText.setY(clampedY);
        owner.explainPlainText.bringToFront();
    }
}
