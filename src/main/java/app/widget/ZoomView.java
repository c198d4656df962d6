package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its background scaled by animatedScale about its centre; dirtyRect is the area to redraw
 * when the scale changes.
 */
public class ZoomView extends View {
    public float animatedScale = 1.0f;
    public final Rect dirtyRect = new Rect();

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dirtyRect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.scale(animatedScale, animatedScale, getWidth() / 2f, getHeight() / 2f);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
