/*
 * Reformats the date field after each edit. When the text is exactly eight digits, dashes are
 * inserted; otherwise the text is kept as is. The result is written back with the cursor at the
 * end.
 */
package app.callback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.teltaro.icamera.PdfActivity;

public final class PdfDateWatcher implements TextWatcher {
    public final PdfActivity activity;

    public PdfDateWatcher(PdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        // Detaching activity.textWatcher around setText keeps the rewrite from calling this method
        // again, as long as that field holds this watcher.
        activity.dateEdit.removeTextChangedListener(activity.textWatcher);

        // Eight plain digits are formatted as yyyy-MM-dd
        if (input.length() == 8 && TextUtils.isDigitsOnly(input)) {
            // For example, "12345678" becomes "1234-56-78". Text that already has dashes fails the
            // digit check and is written back unchanged.
            input = input.substring(0, 4) + "-" + input.substring(4, 6) + "-" + input.substring(6);
        }

        activity.dateEdit.setText(input);
        // setText moves the cursor, so it is placed after the last character again.
        activity.dateEdit.setSelection(input.length());
        activity.dateEdit.addTextChangedListener(activity.textWatcher);
    }
}
