package gallery;

/**
 * Marks the object taking long presses on a page or item.
 */
public interface ItemLongClickCallback {
}
