package f;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog built by i_2.
 */
public class j_2 extends AlertDialog {
    public j_2(Context context) {
        super(context);
    }
}
