package widget;

import android.content.Context;
import android.widget.ListView;

import tasks.MultiRunnable;

public class HoverListView extends ListView {
    // Pending hover resolution (MultiRunnable case 13); drawable state updates wait until it has
    // run.
    public MultiRunnable resolveHoverRunnable;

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
