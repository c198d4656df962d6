package y;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.LinkedHashMap;

/**
 * Constraint set over the real ConstraintSet. Sides are ConstraintSet's (1 left, 2 right, 3 top,
 * 4 bottom, 6 start, 7 end) and id 0 is the parent. The values set through i(id).d are copied into
 * the set when a(layout) applies it.
 */
public final class n_2 {
    public final ConstraintSet set = new ConstraintSet();
    public final LinkedHashMap<Integer, Entry> entries = new LinkedHashMap<>();
    /** The view last picked with i(id); b(...) centres it. */
    public int lastId = 0;

    /** One view's layout values: b width, c height, w horizontal bias, U weight, V chain style. */
    public static final class Layout {
        public int b;
        public int c;
        public float w;
        public float U;
        public int V;
    }

    public static final class Entry {
        public final Layout d = new Layout();
    }

    /** Takes the constraints of the layout's children. */
    public void d(ConstraintLayout layout) {
        set.clone(layout);
    }

    public Entry i(int id) {
        lastId = id;
        Entry entry = entries.get(id);
        if (entry == null) {
            entry = new Entry();
            ConstraintSet.Constraint constraint = set.getConstraint(id);
            if (constraint != null) {
                entry.d.b = constraint.layout.mWidth;
                entry.d.c = constraint.layout.mHeight;
                entry.d.w = constraint.layout.horizontalBias;
                entry.d.U = constraint.layout.horizontalWeight;
                entry.d.V = constraint.layout.horizontalChainStyle;
            }
            entries.put(id, entry);
        }
        return entry;
    }

    /** Centres the view last picked with i(id) between the parent's two sides. */
    public void b(int side, int otherSide) {
        set.connect(lastId, side, ConstraintSet.PARENT_ID, side);
        set.connect(lastId, otherSide, ConstraintSet.PARENT_ID, otherSide);
    }

    public void c(int id, int side) {
        set.clear(id, side);
    }

    public void e(int id, int side, int otherId, int otherSide) {
        set.connect(id, side, otherId, otherSide);
    }

    public void f(int id, int side, int otherId, int otherSide, int margin) {
        set.connect(id, side, otherId, otherSide, margin);
    }

    /** Applies the set, with the values given through i(id), to the layout. */
    public void a(ConstraintLayout layout) {
        for (java.util.Map.Entry<Integer, Entry> item : entries.entrySet()) {
            int id = item.getKey();
            Layout values = item.getValue().d;
            set.constrainWidth(id, values.b);
            set.constrainHeight(id, values.c);
            set.setHorizontalBias(id, values.w);
            set.setHorizontalWeight(id, values.U);
            set.setHorizontalChainStyle(id, values.V);
        }
        set.applyTo(layout);
    }
}
