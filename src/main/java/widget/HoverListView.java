package widget;

import android.content.Context;
import android.widget.ListView;

import androidx.activity.j_2;

public class HoverListView extends ListView {
    // Pending hover resolution (j_2 case 13); drawable state updates wait until it has run.
    public j_2 resolveHoverRunnable;

    public HoverListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (resolveHoverRunnable == null) {
            super.drawableStateChanged();
        }
    }
}
