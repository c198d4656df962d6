/*
 * Shows or hides the LED control layout according to whether the device supports LED control, and
 * applies the reported LED state as the brightness.
 */
package app.callback;

import android.util.Log;
import android.view.View;

import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.R;
import com.serenegiant.usb.UsbControlBlock;

public final class LedStateTask implements Runnable {
    public final UsbDeviceListener owner;
    public final UsbControlBlock controlBlock;
    public final boolean supported;
    public final int ledState;

    public LedStateTask(UsbDeviceListener owner, UsbControlBlock controlBlock, boolean supported, int ledState) {
        this.owner = owner;
        this.controlBlock = controlBlock;
        this.supported = supported;
        this.ledState = ledState;
    }

    @Override
    public final void run() {
        MainActivity activity = owner.activity;
        // The task is dropped when the activity is finishing or another control block has become
        // current, e.g. after a reconnect, so results for an earlier device never change the UI.
        if (activity.finishing || activity.usbControlBlock != controlBlock) return;
        View ledLayout = activity.findViewById(R.id.led_control_layout);
        Log.i("ICameraLED", "UI supported=" + supported + " layoutPresent=" + (ledLayout != null));
        if (ledLayout != null) {
            ledLayout.setVisibility(supported ? View.VISIBLE : View.GONE);
        }
        // An LED state of 0 skips the brightness update. Unsupported devices get the layout hidden
        // and no update.
        if (supported && ledState != 0) {
            activity.updateLedBrightness(ledState);
        }
    }
}
