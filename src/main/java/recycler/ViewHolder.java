/*
 * Wraps an item view that the animation batches move and fade.
 */
package recycler;

import android.view.View;

public class ViewHolder {
    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
