package shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * A filled shape whose corners follow its ShapeModel.
 */
public class ShapeAppearanceDrawable extends GradientDrawable implements ShapeAppearanceTarget {
    public ShapeModel model = new ShapeModel();

    // Makes a new drawable with the same shape model.
    public final Drawable.ConstantState drawableState = new Drawable.ConstantState() {
        @Override
        public Drawable newDrawable() {
            ShapeAppearanceDrawable copy = new ShapeAppearanceDrawable();
            copy.setShapeAppearanceModel(model);
            return copy;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    };

    @Override
    public void setShapeAppearanceModel(ShapeModel model) {
        this.model = model;
        setCornerRadius(model.cornerRadius);
    }
}
