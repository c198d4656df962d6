/*
 * Builds a FrozenList over a clone of the arguments, so later writes to the caller's array leave
 * the list unchanged.
 */
package collect;

/**
 * Makes FrozenLists.
 */
public final class ListFactory {
    public static FrozenList of(Object... items) {
        return new FrozenList(items.clone());
    }
}
