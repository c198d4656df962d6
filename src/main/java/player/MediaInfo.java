package player;

/**
 * Descriptive metadata of an item; EMPTY when the item has none.
 */
public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo();
}
