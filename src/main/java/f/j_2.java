package f;

import android.content.Context;

import compat.AppDialog;

/**
 * A dialog built by i_2.
 */
public class j_2 extends AppDialog {
    public j_2(Context context) {
        super(context);
    }
}
