package androidx.lifecycle;

/**
 * Base of the view models a q0_2 store keeps across the recreation of its activity.
 */
public abstract class m0_2 {
}
