package androidx.lifecycle;

/**
 * The plain view model an initializer factory makes.
 */
public final class j0_2 extends m0_2 {
}
