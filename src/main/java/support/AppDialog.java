package support;

import android.content.Context;

/** The alert dialog that support.DialogBuilder creates. */
public class AppDialog extends compat.AppDialog {
    public AppDialog(Context context) {
        super(context);
    }
}
