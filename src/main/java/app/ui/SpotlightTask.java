/*
 * Runnables that place the onboarding overlay relative to a target view, choosing the action by
 * mode. Mode 0 sets the spotlight: a circle for steps below 2, otherwise an image-shaped mask
 * bitmap or a rectangle. Mode 1 moves the arrow and then posts a PopupPositionTask for the
 * explanation text. Other modes place the bubble and fade it in, and step 3 also posts a
 * TutorialStepTask. Every position is made relative to the host's root view by subtracting the
 * root's on-screen location, and each mode reads measured sizes and screen locations, so its
 * results depend on the views having been laid out.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.teltaro.icamera.views.SpotlightView;

import java.util.HashMap;

public final class SpotlightTask implements Runnable {
    public final int mode;
    public final OnboardingFragment host;
    public final int step;
    public final View target;

    /**
     * This constructor always builds a mode 0 spotlight task.
     */
    public SpotlightTask(OnboardingFragment host, int step, View target) {
        this.mode = 0;
        this.host = host;
        this.step = step;
        this.target = target;
    }

    /**
     * The argument order differs from the other constructor: here the target comes before the
     * step.
     */
    public SpotlightTask(OnboardingFragment host, View target, int step, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.step = step;
    }

    // Mode 0 spotlights the target, mode 1 places the arrow beside it, others show the bubble above or below it.
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                OnboardingFragment owner = host;
                View targetView = target;

                Bitmap mask = null;

                // Steps 0 and 1 use a circle centered on the target, with a radius of 0.75 times
                // the larger side. A 120 by 80 view gets radius 90. Half the diagonal is never
                // more than about 0.707 times the larger side, so the circle always covers the
                // view's corners.
                if (step < 2) {
                    int[] targetLoc = new int[2];
                    int[] rootLoc = new int[2];
                    targetView.getLocationOnScreen(targetLoc);
                    owner.rootView.getLocationOnScreen(rootLoc);

                    float cx = ((float) (targetLoc[0] - rootLoc[0])) + ((float) targetView.getWidth()) / 2.0f;
                    float cy = ((float) (targetLoc[1] - rootLoc[1])) + ((float) targetView.getHeight()) / 2.0f;

                    PointF center = new PointF(cx, cy);
                    float radius = Math.max(targetView.getWidth(), targetView.getHeight()) * 0.75f;

                    SpotlightView spotlight = owner.spotlightView;
                    // The mask and the rectangle are cleared before the circle fields are set,
                    // then invalidate requests a redraw.
                    spotlight.maskBitmap = null;
                    spotlight.highlightRect = null;
                    spotlight.centerX = center.x;
                    spotlight.centerY = center.y;
                    spotlight.radius = radius;
                    spotlight.invalidate();
                    return;
                }

                // From step 2 on, an ImageView gets a root-sized bitmap with the image's pixels
                // drawn where they appear on screen, cached by view id.
                if (targetView instanceof ImageView) {
                    ImageView image = (ImageView) targetView;
                    int id = targetView.getId();
                    HashMap<Integer, Bitmap> cache = owner.bitmapCache;

                    int w = owner.rootView.getWidth();
                    int h = owner.rootView.getHeight();
                    // With a root that is not laid out there is no mask, and the code falls back
                    // to the target's rectangle further down.
                    if (w <= 0 || h <= 0) {
                        mask = null;
                    } else {
                        Bitmap cached = cache.get(id);
                        // A cached mask is reused only if it is not recycled and still matches the
                        // root size, so a resize of the root rebuilds it.
                        if (cached != null && !cached.isRecycled() && cached.getWidth() == w && cached.getHeight() == h) {
                            mask = cached;
                        } else {
                            Drawable imageDrawable = image.getDrawable();

                            Bitmap result = null;
                            // Without a drawable, result stays null and nothing is cached, so the
                            // rectangle fallback is used.
                            if (imageDrawable != null) {
                                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                Canvas maskCanvas = new Canvas(result);

                                int[] targetLoc = new int[2];
                                int[] rootLoc = new int[2];
                                image.getLocationOnScreen(targetLoc);
                                owner.rootView.getLocationOnScreen(rootLoc);

                                float ox = (float) (targetLoc[0] - rootLoc[0]);
                                float oy = (float) (targetLoc[1] - rootLoc[1]);

                                int intrinsicW = imageDrawable.getIntrinsicWidth();
                                int intrinsicH = imageDrawable.getIntrinsicHeight();

                                // Drawables without an intrinsic size, such as a plain color,
                                // cannot be copied at native size, so the other branch draws a
                                // rectangle instead.
                                boolean hasIntrinsic = intrinsicW > 0 && intrinsicH > 0;

                                Bitmap drawableBitmap = hasIntrinsic
                                        ? Bitmap.createBitmap(intrinsicW, intrinsicH, Bitmap.Config.ARGB_8888)
                                        : null;
                                if (drawableBitmap != null) {
                                    Canvas drawableCanvas = new Canvas(drawableBitmap);
                                    // The bounds the view draws with are put back after this
                                    // pixel copy, and the mask is mapped from them.
                                    Rect shown = imageDrawable.copyBounds();
                                    // The drawable is drawn at its intrinsic size into its own
                                    // bitmap, which captures its pixels without the view's
                                    // scaling.
                                    imageDrawable.setBounds(0, 0, intrinsicW, intrinsicH);
                                    imageDrawable.draw(drawableCanvas);
                                    imageDrawable.setBounds(shown);

                                    Matrix matrix = image.getImageMatrix();
                                    Matrix imageMapping = new Matrix(matrix);

                                    // The drawable's on-view bounds are mapped through a copy of
                                    // the image matrix to find where its content sits inside the
                                    // view. Adding the view's offset within the root turns that
                                    // into root coordinates.
                                    RectF src = new RectF(shown);
                                    RectF dst = new RectF();
                                    imageMapping.mapRect(dst, src);

                                    RectF rect = new RectF(
                                            ox + dst.left,
                                            oy + dst.top,
                                            dst.width() + (ox + dst.left),
                                            dst.height() + (oy + dst.top));

                                    Rect srcBounds = new Rect(0, 0, intrinsicW, intrinsicH);
                                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    // The full intrinsic-size copy is scaled into that rectangle,
                                    // so the mask's opaque pixels follow the image's shape at its
                                    // on-screen size and position.
                                    maskCanvas.drawBitmap(drawableBitmap, srcBounds, rect, paint);
                                    cache.put(id, result);
                                } else {
                                    // A white rectangle at the bounds returned by getRelativeRect
                                    // stands in for the pixels, and it is cached like an image
                                    // mask.
                                    RectF rect = owner.getRelativeRect(image);

                                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    paint.setColor(Color.WHITE);
                                    maskCanvas.drawRect(rect, paint);
                                    cache.put(id, result);
                                }
                            }

                            mask = result;
                        }
                    }

                    // The mask is null when the root has no size or the image has no drawable.
                    if (mask != null) {
                        owner.spotlightView.setMaskBitmap(mask);
                    } else {
                        owner.spotlightView.setHighlightRect(owner.getRelativeRect(targetView));
                    }
                    return;
                }

                // Views that are not ImageViews get a rectangle highlight.
                owner.spotlightView.setHighlightRect(owner.getRelativeRect(targetView));
                return;
            }
            case 1: {
                OnboardingFragment owner = host;

                RectF targetRect = owner.getRelativeRect(target);
                int arrowW = owner.arrowView.getMeasuredWidth();
                int arrowH = owner.arrowView.getMeasuredHeight();

                // Step 0 puts the arrow's left edge at the target's right edge. Other steps put
                // the arrow's right edge at the target's left edge. In both cases the arrow's top
                // lines up with the target's top.
                float targetX = (step == 0) ? targetRect.right : targetRect.left - (float) arrowW;
                float targetY = targetRect.top;

                // The arrow is kept fully inside the root. Example: root width 1080, arrow width
                // 96 and target right edge 1050 give 1050, which is clamped to 984.
                float clampedX = Math.max(0.0f, Math.min(targetX, (float) owner.rootView.getWidth() - (float) arrowW));
                float clampedY = Math.max(0.0f, Math.min(targetY, (float) owner.rootView.getHeight() - (float) arrowH));

                owner.arrowView.setX(clampedX);
                owner.arrowView.setY(clampedY);
                owner.arrowView.setVisibility(View.VISIBLE);
                owner.arrowView.bringToFront();

                // The popup is anchored to the arrow's clamped rectangle, and it is posted so that
                // it runs on a later pass of the message queue.
                if (owner.explainPlainText.getVisibility() == View.VISIBLE) {
                    owner.explainPlainText.post(new PopupPositionTask(owner, clampedX, arrowW, clampedY, arrowH));
                }
                return;
            }
            default: {
                OnboardingFragment owner = host;
                View targetView = target;

                RectF targetRect = owner.getRelativeRect(targetView);
                // For an ImageView, the drawable's intrinsic rectangle is mapped through the image
                // matrix and replaces the view's rectangle, so the bubble lines up with the
                // visible picture rather than the view's empty padding.
                if (targetView instanceof ImageView) {
                    ImageView image = (ImageView) targetView;
                    Drawable imageDrawable = image.getDrawable();

                    RectF imgRect = null;
                    if (imageDrawable != null) {
                        int drawableW = imageDrawable.getIntrinsicWidth();
                        int drawableH = imageDrawable.getIntrinsicHeight();
                        if (drawableW > 0 && drawableH > 0) {
                            Matrix matrix = image.getImageMatrix();
                            Matrix imageMapping = new Matrix(matrix);

                            RectF src = new RectF(0.0f, 0.0f, drawableW, drawableH);
                            RectF dst = new RectF();
                            imageMapping.mapRect(dst, src);

                            int[] targetLoc = new int[2];
                            int[] rootLoc = new int[2];
                            image.getLocationOnScreen(targetLoc);
                            owner.rootView.getLocationOnScreen(rootLoc);

                            float ox = (float) (targetLoc[0] - rootLoc[0]);
                            float oy = (float) (targetLoc[1] - rootLoc[1]);

                            imgRect = new RectF(ox + dst.left, oy + dst.top,
                                    ox + dst.left + dst.width(),
                                    oy + dst.top + dst.height());
                        }
                    }

                    if (imgRect != null) {
                        targetRect = imgRect;
                    }
                }

                // Both views are measured with the root size as the upper bound. If any size still
                // reads zero, they are measured once more with the same limits.
                int wSpec = View.MeasureSpec.makeMeasureSpec(owner.rootView.getWidth(), View.MeasureSpec.AT_MOST);
                int hSpec = View.MeasureSpec.makeMeasureSpec(owner.rootView.getHeight(), View.MeasureSpec.AT_MOST);
                owner.bubbleContainer.measure(wSpec, hSpec);
                owner.bubbleBackground.measure(wSpec, hSpec);

                int containerW = owner.bubbleContainer.getMeasuredWidth();
                int containerH = owner.bubbleContainer.getMeasuredHeight();
                int bgW = owner.bubbleBackground.getMeasuredWidth();
                int bgH = owner.bubbleBackground.getMeasuredHeight();

                if (containerW == 0 || containerH == 0 || bgH == 0) {
                    int wSpec2 = View.MeasureSpec.makeMeasureSpec(owner.rootView.getWidth(), View.MeasureSpec.AT_MOST);
                    int hSpec2 = View.MeasureSpec.makeMeasureSpec(owner.rootView.getHeight(), View.MeasureSpec.AT_MOST);
                    owner.bubbleContainer.measure(wSpec2, hSpec2);

                    int wSpec3 = View.MeasureSpec.makeMeasureSpec(owner.rootView.getWidth(), View.MeasureSpec.AT_MOST);
                    int hSpec3 = View.MeasureSpec.makeMeasureSpec(owner.rootView.getHeight(), View.MeasureSpec.AT_MOST);
                    owner.bubbleBackground.measure(wSpec3, hSpec3);

                    containerW = owner.bubbleContainer.getMeasuredWidth();
                    containerH = owner.bubbleContainer.getMeasuredHeight();
                    bgH = owner.bubbleBackground.getMeasuredHeight();
                }

                // Step 2 places the bubble's top at the target's bottom, and other steps place the
                // bubble's bottom at the target's top. Example: target top 500 and bubble height
                // 200 give y = 300 before clamping.
                float aboveY = targetRect.top - (float) containerH;
                float belowY = targetRect.bottom;
                float targetX = targetRect.centerX() - ((float) containerW) / 2.0f;

                // If the bubble is larger than the root, the max with 0 wins and the bubble is
                // pinned to the top-left edge.
                float clampedX = Math.max(0.0f, Math.min(targetX, (float) owner.rootView.getWidth() - (float) containerW));
                float clampedY = Math.max(0.0f, Math.min((step == 2) ? belowY : aboveY,
                        (float) owner.rootView.getHeight() - (float) containerH));

                owner.bubbleContainer.setX(clampedX);
                owner.bubbleContainer.setY(clampedY);
                owner.bubbleContainer.bringToFront();
                owner.explainText.bringToFront();

                // Step 3 also posts the task that moves the explanation text up by 24 dp.
                if (step == 3) {
                    owner.explainText.post(new TutorialStepTask(owner, 1));
                }

                // Alpha is set to 0 before the bubble becomes visible, so the 120 ms fade always
                // starts from transparent.
                owner.bubbleContainer.setAlpha(0.0f);
                owner.bubbleContainer.setVisibility(View.VISIBLE);
                owner.bubbleContainer.animate().alpha(1.0f).setDuration(120L).start();
            }
        }
    }
}
