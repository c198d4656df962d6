package app.extractor;

/**
 * Looks for the timestamp nearest the target at the input's position.
 */
public interface TimestampFinder {

    SearchResult search(SeekInput input, long targetTime);

    void onSeekFinished();
}
