/*
 * Draws a translucent black layer over the view and erases holes in it, so whatever lies behind
 * the view shows through. Each highlight source is erased on its own and they can overlap.
 * setMaskBitmap and setHighlightRect each clear the other and the circle, but highlightShape stays
 * until it is set to null.
 */
package com.teltaro.icamera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the whole view and cuts the highlight out of the dimming: the opaque pixels of maskBitmap,
 * highlightRect, highlightShape, and a circle at centerX/centerY when radius is above 0.
 */
public class SpotlightView extends View {
    public Bitmap maskBitmap;
    public RectF highlightRect;
    public Path highlightShape;
    public float centerX = -1.0f;
    public float centerY = -1.0f;
    public float radius;

    /**
     * DST_OUT keeps the destination only where the drawn source is transparent, so every shape
     * drawn with this paint cuts a hole in the dimming.
     */
    public final Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setMaskBitmap(Bitmap mask) {
        maskBitmap = mask;
        highlightRect = null;
        // Setting a mask turns the circle off; centerX and centerY keep their old values and only
        // matter again once radius is above 0.
        radius = 0.0f;
        invalidate();
    }

    public void setHighlightRect(RectF rect) {
        highlightRect = rect;
        maskBitmap = null;
        radius = 0.0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer holds only the dimming, so DST_OUT erases the dimming alone and not
        // what is already drawn beneath the view; restoreToCount then composites the holed layer.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0xB3000000);
        // A recycled bitmap cannot be drawn, so it is skipped rather than drawn.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            canvas.drawBitmap(maskBitmap, 0, 0, cutPaint);
        }
        if (highlightRect != null) {
            canvas.drawRect(highlightRect, cutPaint);
        }
        if (highlightShape != null) {
            canvas.drawPath(highlightShape, cutPaint);
        }
        // With the default radius of 0 no circle is cut, even though centerX and centerY start at
        // -1.
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, cutPaint);
        }
        canvas.restoreToCount(layer);
    }
}
