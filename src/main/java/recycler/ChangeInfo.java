/*
 * Pending change entry; AnimationStarter kind 1 reads its holder.
 */
package recycler;

public class ChangeInfo {
    public ViewHolder holder;
}
