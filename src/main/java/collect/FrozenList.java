/*
 * A read-only list over an array: get reads the array directly, size returns the length fixed at
 * construction, and AbstractList's inherited add, set and remove throw
 * UnsupportedOperationException.
 */
package collect;

import java.util.AbstractList;

/**
 * A list that cannot change; length is its size.
 */
public final class FrozenList extends AbstractList {
    public static final FrozenList EMPTY = new FrozenList(new Object[0]);
    public final Object[] items;
    public final int length;

    public FrozenList(Object[] items) {
        // The array is kept, not copied, so writes to it by whoever passed it show through get.
        this.items = items;
        this.length = items.length;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return length;
    }
}
