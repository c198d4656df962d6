package c1;

import java.util.ArrayList;

/**
 * Starts one batch: kind 0 holds moves (PendingChange), 1 changes (PendingChangeHolder), 2 removals
 * (AnimItemHolder). Each view slides back to its place fully shown, then the batch is dropped.
 */
public class AnimationStarter implements Runnable {
    public final ItemAnimatorImpl animator;
    public final ArrayList batch;
    public final int kind;

    public AnimationStarter(ItemAnimatorImpl animator, ArrayList batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object item : batch) {
            AnimItemHolder holder = kind == 0 ? ((PendingChange) item).holder
                    : kind == 1 ? ((PendingChangeHolder) item).holder : (AnimItemHolder) item;
            holder.itemView.animate().translationX(0.0f).translationY(0.0f).alpha(1.0f).setDuration(animator.duration).start();
        }
        batch.clear();
        (kind == 0 ? animator.moveBatches : kind == 1 ? animator.changeBatches : animator.removalBatches).remove(batch);
    }
}
