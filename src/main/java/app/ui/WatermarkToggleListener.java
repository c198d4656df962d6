/*
 * Writes the switch state to the time_watermark_enabled flag in app_prefs on every change;
 * SettingsAdapter reads the same flag when it binds row 1.
 */
package app.ui;

import android.content.Context;
import android.widget.CompoundButton;

public final class WatermarkToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAdapter adapter;

    public WatermarkToggleListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // apply() writes asynchronously, so the check change does not wait for storage.
        this.adapter.activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("time_watermark_enabled", isChecked).apply();
    }
}
