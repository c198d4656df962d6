/*
 * Pending move entry; AnimationStarter kind 0 reads its holder.
 */
package recycler;

public class MoveInfo {
    public ViewHolder holder;
}
