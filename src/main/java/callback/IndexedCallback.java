package callback;

/**
 * A crash report callback the App installs, numbered by index (21 for the main thread, 22 for
 * worker threads); the crash handlers report only while theirs is set.
 */
public final class IndexedCallback {
    public final int index;

    public IndexedCallback(int index) {
        this.index = index;
    }
}
