/*
 * Opens the resolution picker when the third row of the settings list is tapped, and ignores other
 * rows. A new dialog is built on every such tap. Its radio group gets one button per entry of
 * activity.resolutionList, and the button at the saved index is checked. One
 * ResolutionClickListener is shared by all buttons to apply the choice and dismiss the dialog.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teltaro.icamera.R;
import com.teltaro.icamera.SetActivity;

import config.AppFlags;
import dialog.ViewDialogBuilder;
import compat.AppDialog;

import java.util.ArrayList;

public final class ResolutionItemClickListener implements AdapterView.OnItemClickListener {

    public final SetActivity activity;

    public ResolutionItemClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count from zero, so 2 is the third row.
        if (position==2) {
            ViewDialogBuilder builder = new ViewDialogBuilder(activity);
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_resolution, null);
            builder.setView(dialogView);
            RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup_resolution);
            AppDialog dialog = builder.create();
            View.OnClickListener listener = new ResolutionClickListener(activity, radioGroup, dialog);
            final ArrayList<String> resolutionList = activity.resolutionList;
            int size = resolutionList.size();
            for(int i=0; i<size; i++){
                RadioButton button = new RadioButton(activity);
                // Ids are list positions from 0 to size-1, and the click listener maps a button
                // back to its resolution index by that id.
                button.setId(i);
                button.setText(resolutionList.get(i));
                button.setPaddingRelative(0, 48, 0, 48);
                button.setOnClickListener(listener);
                radioGroup.addView(button);
                // The saved index is read again for each button. If it is outside 0 to size-1, no
                // button starts checked.
                if (i==AppFlags.getResolutionIndex(activity))radioGroup.check(i);
            }
            dialog.show();
        }
    }
}
