/*
 * Backs a settings list whose rows are chosen by position. Row 1 is a switch bound to the time
 * watermark preference, row 0 shows fixed text with its constraints rearranged, and row 2 shows
 * the activity's current resolution text. Because the view type equals the position, a recycled
 * view only comes back to the row that inflated it.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback.ClickHandler;

import com.teltaro.icamera.R;
import com.teltaro.icamera.SetActivity;

import constraint.ConstraintSetHelper;

public final class SettingsAdapter extends BaseAdapter {
    public final SetActivity activity;
    public final String[] items;

    public SettingsAdapter(SetActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Positions must stay below this count, because the type returned for each row is its
        // position.
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        // This keeps a row-1 switch layout from ever being rebound as a spinner row, and the
        // reverse.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.activity;
        if (position == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_time_watermark, parent, false);
            }
            SwitchCompat switchCompat = convertView.findViewById(R.id.switch_time_watermark);
            // The listener is removed before the stored state is restored, so binding a row does
            // not write the preference back through WatermarkToggleListener.
            switchCompat.setOnCheckedChangeListener(null);
            // The switch shows on when the preference has never been stored.
            switchCompat.setChecked(context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("time_watermark_enabled", true));
            switchCompat.setOnCheckedChangeListener(new WatermarkToggleListener(this));
            convertView.setOnClickListener(new ClickHandler(switchCompat, 3));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_with_spinner, parent, false);
        }
        TextView  txtPrompt = convertView.findViewById(R.id.txtPrompt);
        TextView  txtSelected = convertView.findViewById(R.id.item_selected);
        txtPrompt.setText(this.items[position]);
        // Row 0 aligns the prompt's top and bottom with the selected text and pushes the selected
        // text to the far end with a horizontal bias of 1.
        if (position == 0) {
            ConstraintLayout rootLayout= convertView.findViewById(R.id.set_rootlayout);
            txtSelected.setText("1.5.5");
            ConstraintSetHelper constraints = new ConstraintSetHelper();
            // The cloned set starts from the layout's current constraints, so only the links
            // changed below differ from the XML.
            constraints.cloneFrom(rootLayout);
            constraints.connect(R.id.txtPrompt, ConstraintSet.TOP, R.id.item_selected, ConstraintSet.TOP);
            constraints.connect(R.id.txtPrompt, ConstraintSet.BOTTOM, R.id.item_selected, ConstraintSet.BOTTOM);
            constraints.pick(R.id.item_selected).layout.horizontalBias = 1.0F;
            constraints.applyTo(rootLayout);
            rootLayout.setConstraintSet(null);
            // A layout pass is requested so the new constraints take effect on the reused view.
            rootLayout.requestLayout();
            return convertView;
        }
        // The static resolution text is read on every bind, so calling notifyDataSetChanged shows
        // its latest value.
        if (position == 2) {
            txtSelected.setText(SetActivity.resolutionText);
        }
        return convertView;
    }
}
