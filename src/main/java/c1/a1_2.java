package c1;

import android.view.View;

/**
 * Holds the view of one list item.
 */
public class a1_2 {
    public final View itemView;

    public a1_2(View itemView) {
        this.itemView = itemView;
    }
}
