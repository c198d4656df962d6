package recycler;

import java.util.ArrayList;

/**
 * Starts one batch: kind 0 holds moves (MoveInfo), 1 changes (ChangeInfo), 2 removals
 * (ViewHolder). Each view slides back to its place fully shown, then the batch is dropped.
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
            ViewHolder holder = kind == 0 ? ((MoveInfo) item).holder
                    : kind == 1 ? ((ChangeInfo) item).holder : (ViewHolder) item;
            holder.itemView.animate().translationX(0.0f).translationY(0.0f).alpha(1.0f).setDuration(animator.duration).start();
        }
        batch.clear();
        (kind == 0 ? animator.moveBatches : kind == 1 ? animator.changeBatches : animator.removalBatches).remove(batch);
    }
}
