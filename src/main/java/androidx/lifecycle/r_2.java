package androidx.lifecycle;

/**
 * Marks a class that takes part in an owner's lifecycle.
 */
public interface r_2 {
}
