/*
 * Dialog button handler that only dismisses its dialog; the media delete prompt uses action 0 for
 * its cancel button.
 */
package app.callback;

import android.content.DialogInterface;

import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.StartActivity;

import java.util.ArrayList;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
    /**
     * Both branches end in dismiss, so any value gives the same visible result.
     */
    public final int action;
    
    public DismissDialogListener(final int action) {
        this.action = action;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.action) {
            default: {
                final ArrayList previewSizes = StartActivity.previewSizes;
                dialogInterface.dismiss();
                break;
            }
            case 0: {
                final int initFlag = MediaActivity.initFlag;
                dialogInterface.dismiss();
                break;
            }
        }
    }
}
