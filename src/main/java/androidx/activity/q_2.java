package androidx.activity;

/**
 * Fully-drawn state: a is set once drawing is reported, read under the lock b.
 */
public final class q_2 {
    public final Object b = new Object();
    public boolean a;
}
