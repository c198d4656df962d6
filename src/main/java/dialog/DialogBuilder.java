package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import compat.AppDialog;

/**
 * Builds the app's dialog around a content view.
 */
public final class DialogBuilder {
    public final Context context;
    public View view;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Dialog create() {
        AppDialog dialog = new AppDialog(context);
        dialog.setView(view);
        return dialog;
    }
}
