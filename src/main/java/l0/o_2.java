package l0;

/** Marks a layout that takes part in nested scrolling as a parent. */
public interface o_2 {
}
