package widget;

import android.content.Context;
import android.widget.ListView;

import androidx.activity.j_2;

public class v1_2 extends ListView {
    // Pending hover resolution (j_2 case 13); drawable state updates wait until it has run.
    public j_2 o;

    public v1_2(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (o == null) {
            super.drawableStateChanged();
        }
    }
}
