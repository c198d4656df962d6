/*
 * ShapeAppearanceDrawable passes cornerRadius to GradientDrawable.setCornerRadius.
 */
package shape;

public class ShapeModel {
    public float cornerRadius;
}
