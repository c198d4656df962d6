package constraint;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.LinkedHashMap;

/**
 * Constraint set over the real ConstraintSet. Sides are ConstraintSet's (1 left, 2 right, 3 top,
 * 4 bottom, 6 start, 7 end) and id 0 is the parent. The values set through pick(id).layout are copied
 * into the set when applyTo(layout) applies it.
 */
public final class ConstraintSetHelper {
    public final ConstraintSet set = new ConstraintSet();
    public final LinkedHashMap<Integer, Entry> entries = new LinkedHashMap<>();
    /** The view last picked with pick(id); centerInParent(...) centres it. */
    public int lastId = 0;

    /** One view's layout values: width, height, horizontal bias, weight and chain style. */
    public static final class Layout {
        public int width;
        public int height;
        public float horizontalBias;
        public float horizontalWeight;
        public int horizontalChainStyle;
    }

    public static final class Entry {
        public final Layout layout = new Layout();
    }

    /** Takes the constraints of the layout's children. */
    public void cloneFrom(ConstraintLayout layout) {
        set.clone(layout);
    }

    public Entry pick(int id) {
        lastId = id;
        Entry entry = entries.get(id);
        if (entry == null) {
            entry = new Entry();
            ConstraintSet.Constraint constraint = set.getConstraint(id);
            if (constraint != null) {
                entry.layout.width = constraint.layout.mWidth;
                entry.layout.height = constraint.layout.mHeight;
                entry.layout.horizontalBias = constraint.layout.horizontalBias;
                entry.layout.horizontalWeight = constraint.layout.horizontalWeight;
                entry.layout.horizontalChainStyle = constraint.layout.horizontalChainStyle;
            }
            entries.put(id, entry);
        }
        return entry;
    }

    /** Centres the view last picked with pick(id) between the parent's two sides. */
    public void centerInParent(int side, int otherSide) {
        set.connect(lastId, side, ConstraintSet.PARENT_ID, side);
        set.connect(lastId, otherSide, ConstraintSet.PARENT_ID, otherSide);
    }

    public void clear(int id, int side) {
        set.clear(id, side);
    }

    public void connect(int id, int side, int otherId, int otherSide) {
        set.connect(id, side, otherId, otherSide);
    }

    public void connect(int id, int side, int otherId, int otherSide, int margin) {
        set.connect(id, side, otherId, otherSide, margin);
    }

    /** Applies the set, with the values given through pick(id), to the layout. */
    public void applyTo(ConstraintLayout layout) {
        for (java.util.Map.Entry<Integer, Entry> item : entries.entrySet()) {
            int id = item.getKey();
            Layout values = item.getValue().layout;
            set.constrainWidth(id, values.width);
            set.constrainHeight(id, values.height);
            set.setHorizontalBias(id, values.horizontalBias);
            set.setHorizontalWeight(id, values.horizontalWeight);
            set.setHorizontalChainStyle(id, values.horizontalChainStyle);
        }
        set.applyTo(layout);
    }
}
