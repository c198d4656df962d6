/*
 * Drives the settings screen under Robolectric: it builds SetActivity, takes rows straight from
 * the list's adapter, clicks the watermark row and reads back the saved preference, then opens the
 * privacy dialog and checks that its text is filled.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The list shows the version and the watermark switch, which stores its state; privacy shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {

    @Test
    public void watermarkSwitchIsStoredAndPrivacyShows() {
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.listView);
        // Rows come from the adapter rather than from laid-out children, so position 0 is expected
        // to be the version row and position 1 the watermark row.
        View version = list.getAdapter().getView(0, null, list);
        assertEquals(activity.getString(R.string.text_appversion),
                ((TextView) version.findViewById(R.id.txtPrompt)).getText().toString());

        View row = list.getAdapter().getView(1, null, list);
        SwitchCompat toggle = row.findViewById(R.id.switch_time_watermark);
        // The switch starts on, the same as the default of true used when the preference is read
        // below.
        assertTrue(toggle.isChecked());
        row.performClick();
        // Reading with a default of true means a false here can only be a stored value, so the row
        // click must have written it.
        assertFalse(activity.getSharedPreferences("app_prefs", 0).getBoolean("time_watermark_enabled", true));

        // The handler is called directly with the list as its view argument, and the dialog is
        // then taken as the most recent one Robolectric recorded.
        activity.onClickPrivacy(list);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        assertTrue(content.getText().length() > 0);
    }
}
