/*
 * ShapeAppearanceDrawable implements this by applying the model's corner radius.
 */
package shape;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(ShapeModel model);
}
