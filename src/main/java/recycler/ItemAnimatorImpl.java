/*
 * Holds the queues and timings that MultiRunnable kind 6 drains into running animations.
 */
package recycler;

import java.util.ArrayList;

/**
 * Pending item animations (additions, moves, changes, removals) and the batches started from them.
 */
public class ItemAnimatorImpl extends ItemAnimator {
    /**
     * Fade length in ms, and the wait before moves and changes when additions ran.
     */
    public long duration = 120;
    public long moveDelay = 250;
    public long changeDelay = 250;
    public final ArrayList additions = new ArrayList();
    public final ArrayList moves = new ArrayList();
    public final ArrayList changes = new ArrayList();
    public final ArrayList removals = new ArrayList();
    public final ArrayList additionAnimations = new ArrayList();
    /**
     * Each batch list stays here until AnimationStarter removes it after starting it.
     */
    public final ArrayList moveBatches = new ArrayList();
    public final ArrayList changeBatches = new ArrayList();
    public final ArrayList removalBatches = new ArrayList();
}
