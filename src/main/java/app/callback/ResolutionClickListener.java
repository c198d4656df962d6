/*
 * Handles a tap on one radio button in the resolution dialog. It checks the button, stores the
 * button's id as the size index, and copies its label into the static resolutionText. It then
 * refreshes the settings list and closes the dialog.
 */
package app.callback;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teltaro.icamera.SetActivity;

import config.AppFlags;
import compat.AppDialog;

public final class ResolutionClickListener implements View.OnClickListener {

    public final SetActivity activity;
    public final RadioGroup group;
    public final AppDialog dialog;

    public ResolutionClickListener(SetActivity activity, RadioGroup group, AppDialog dialog) {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RadioButton button = (RadioButton) v;
        group.check(button.getId());
        // The button id equals its position in resolutionList, as assigned when the dialog is
        // built, so the id works directly as the index.
        AppFlags.applySizeIndex(activity, button.getId());
        SetActivity.resolutionText = button.getText().toString();
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
