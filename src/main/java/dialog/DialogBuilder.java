package dialog;

import android.content.Context;

import f.i_2;

/**
 * Builds the app's dialog around a content view (f.i_2 under the name SetActivity uses).
 */
public final class DialogBuilder extends i_2 {
    public DialogBuilder(Context context) {
        super(context);
    }
}
