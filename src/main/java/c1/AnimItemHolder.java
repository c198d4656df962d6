package c1;

import android.view.View;

public class AnimItemHolder {
    public final View itemView;

    public AnimItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
