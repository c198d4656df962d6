package player;

/**
 * Descriptive metadata of an item; EMPTY when the item has none.
 */
public final class ItemMetadata {
    public static final ItemMetadata EMPTY = new ItemMetadata();
}
