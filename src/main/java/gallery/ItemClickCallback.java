package gallery;

/**
 * Marks the object taking taps on a page or item.
 */
public interface ItemClickCallback {
}
