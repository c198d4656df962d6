/*
 * Tints something by one color, by a color list that varies with state, or by a blend mode.
 */
package tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintAware {
    void setTint(int color);

    void setTintList(ColorStateList tint);

    void setTintMode(PorterDuff.Mode mode);
}
