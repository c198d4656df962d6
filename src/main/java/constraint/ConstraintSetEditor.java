/*
 * A ConstraintSet with cloneFrom, which copies the constraints of the given layout's children into
 * this set.
 */
package constraint;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public final class ConstraintSetEditor extends ConstraintSet {
    public void cloneFrom(ConstraintLayout layout) {
        clone(layout);
    }
}
