package f;

import android.content.Context;
import android.view.View;

/**
 * Builds a j_2 dialog showing the given view.
 */
public class i_2 {
    public final Context context;
    public View view;

    public i_2(Context context) {
        this.context = context;
    }

    public i_2 setView(View view) {
        this.view = view;
        return this;
    }

    public j_2 create() {
        j_2 dialog = new j_2(context);
        dialog.setView(view);
        return dialog;
    }
}
