/*
 * Holds a reference to one EditText, fixed at construction.
 */
package input;

import android.widget.EditText;

public final class EditTextHelper {
    public final EditText view;

    public EditTextHelper(EditText view) {
        this.view = view;
    }
}
