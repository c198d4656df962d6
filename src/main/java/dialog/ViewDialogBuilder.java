/*
 * Collects a context and a view, then create builds an AppDialog on that context with the view
 * set; each create call makes a new dialog.
 */
package dialog;

import android.content.Context;
import android.view.View;
import compat.AppDialog;

/**
 * Builds an AppDialog showing the given view.
 */
public class ViewDialogBuilder {
    public final Context context;
    public View view;

    public ViewDialogBuilder(Context context) {
        this.context = context;
    }

    public ViewDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public AppDialog create() {
        AppDialog dialog = new AppDialog(context);
        dialog.setView(view);
        return dialog;
    }
}
