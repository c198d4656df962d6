package compat;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog base: a framework AlertDialog that builders fill (title, message, buttons or a
 * custom view).
 */
public class AppDialog extends AlertDialog {
    public AppDialog(Context context) {
        super(context);
    }
}
