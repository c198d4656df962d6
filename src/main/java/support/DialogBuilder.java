package support;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Collects a title, a message and one positive button in params (AlertParams' dialog role) and
 * creates the dialog from them.
 */
public class DialogBuilder {
    public final AlertParams params = new AlertParams();

    public DialogBuilder(Context context) {
        params.context = context;
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AppDialog create() {
        AppDialog dialog = new AppDialog(params.context);
        dialog.setTitle(params.title);
        dialog.setMessage((CharSequence) params.pending);
        if (params.granted != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, (CharSequence) params.granted,
                    (DialogInterface.OnClickListener) params.shown);
        }
        return dialog;
    }
}
