/*
 * Shared state of a WrapperDrawable: the inner ShapeAppearanceDrawable and the active flag. The
 * copy constructor rebuilds the inner drawable from the source's drawableState, and newDrawable
 * wraps such a copy, so each new drawable owns its own.
 */
package drawable;

import android.graphics.drawable.Drawable;

import shape.ShapeAppearanceDrawable;

public final class DrawableConstantState extends Drawable.ConstantState {

    public ShapeAppearanceDrawable drawable;
    public boolean active;

    public DrawableConstantState(DrawableConstantState other) {
        this.drawable = (ShapeAppearanceDrawable) other.drawable.drawableState.newDrawable();
        this.active = other.active;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return new WrapperDrawable(new DrawableConstantState(this));
    }

    public DrawableConstantState() {
    }
}
