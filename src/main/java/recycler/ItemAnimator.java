/*
 * Empty base; MultiRunnable kind 6 casts it to ItemAnimatorImpl.
 */
package recycler;

public class ItemAnimator {
}
