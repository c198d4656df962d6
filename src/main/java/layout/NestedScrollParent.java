package layout;

/** Marks a layout that takes part in nested scrolling as a parent. */
public interface NestedScrollParent {
}
