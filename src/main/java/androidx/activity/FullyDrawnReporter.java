package androidx.activity;

/**
 * Fully-drawn state: fullyDrawnReported is set once drawing is reported, read under lock.
 */
public final class FullyDrawnReporter {
    public final Object lock = new Object();
    public boolean fullyDrawnReported;
}
