package support;

import android.content.Context;
import android.content.DialogInterface;
import compat.AppDialog;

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
        dialog.setMessage((CharSequence) params.messageOrPending);
        if (params.positiveTextOrGranted != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, (CharSequence) params.positiveTextOrGranted,
                    (DialogInterface.OnClickListener) params.positiveListenerOrSettingsShown);
        }
        return dialog;
    }
}
