package player;

/**
 * Request metadata of an item; EMPTY when the item has none.
 */
public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();
}
