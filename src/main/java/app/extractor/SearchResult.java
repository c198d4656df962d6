package app.extractor;

/**
 * One probe's answer: type 0 found the target, -1 the target lies before, -2 after, -3 no
 * timestamp was found. timestamp and position are those of the timestamp found.
 */
public final class SearchResult {
    public final int type;
    public final long timestamp;
    public final long position;

    public SearchResult(int type, long timestamp, long position) {
        this.type = type;
        this.timestamp = timestamp;
        this.position = position;
    }
}
