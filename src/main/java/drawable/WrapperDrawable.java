/*
 * Draws an inner ShapeAppearanceDrawable only while the view is enabled and focused, pressed or
 * hovered. It passes bounds, state, alpha, color filter, shape and tint on to that drawable. The
 * inner drawable and the active flag both live in a DrawableConstantState: onStateChange
 * recomputes the flag from each new state set, and draw reads it. mutate swaps in a copied state,
 * so later changes stay off other drawables built from the same state.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import shape.ShapeAppearanceTarget;
import shape.ShapeModel;
import tint.TintAware;

public final class WrapperDrawable extends Drawable implements ShapeAppearanceTarget, TintAware {


    public DrawableConstantState state;

    public WrapperDrawable(DrawableConstantState state) {
        this.state = state;
    }

    @Override
    public final void draw(Canvas canvas) {
        DrawableConstantState state = this.state;
        if (state.active) {
            state.drawable.draw(canvas);
        }
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public final int getOpacity() {
        this.state.drawable.getClass();
        // TRANSLUCENT is the answer for every call. The getClass call only forces a
        // NullPointerException when no drawable is set.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final Drawable mutate() {
        // Replaces the shared state with a copy that holds a new inner drawable, so setters called
        // after mutate reach only this instance; every call copies again.
        this.state = new DrawableConstantState(this.state);
        return this;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.state.drawable.setBounds(rect);
    }

    @Override
    public final boolean onStateChange(int[] stateSet) {
        boolean superChanged = super.onStateChange(stateSet);
        // The inner drawable gets the state set even while it is not drawn, so its own visuals
        // keep up with the view.
        boolean drawableChanged = this.state.drawable.setState(stateSet);
        int[] states = StateSets.states;
        boolean enabled = false;
        boolean interacting = false;
        // Scans the whole set: {state_enabled, state_pressed} sets both flags and shows the
        // drawable, while {state_pressed} alone leaves it hidden.
        for (int stateAttr : stateSet) {
            if (stateAttr == android.R.attr.state_enabled) {
                enabled = true;
            } else if (stateAttr == android.R.attr.state_focused || stateAttr == android.R.attr.state_pressed
                    || stateAttr == android.R.attr.state_hovered) {
                interacting = true;
            }
        }
        // Shown only while enabled and focused, pressed or hovered.
        boolean shown = enabled && interacting;
        DrawableConstantState constantState = this.state;
        // When visibility is unchanged, the result only reports whether the base class or the
        // inner drawable changed; a change in visibility returns true so the view redraws.
        if (constantState.active == shown) {
            return superChanged || drawableChanged;
        }
        constantState.active = shown;
        return true;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.state.drawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.state.drawable.setColorFilter(colorFilter);
    }

    @Override
    public final void setShapeAppearanceModel(ShapeModel model) {
        this.state.drawable.setShapeAppearanceModel(model);
    }

    @Override
    public final void setTint(int tintColor) {
        this.state.drawable.setTint(tintColor);
    }

    @Override
    public final void setTintList(ColorStateList colorStateList) {
        this.state.drawable.setTintList(colorStateList);
    }

    @Override
    public final void setTintMode(PorterDuff.Mode mode) {
        this.state.drawable.setTintMode(mode);
    }
}
