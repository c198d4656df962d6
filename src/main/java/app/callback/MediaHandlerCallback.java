/*
 * Handles message 0 by resetting dirsLoaded and refreshing the gallery adapter and action state.
 * It does so only while the activity's self reference still yields a context and the activity is
 * not destroyed.
 */
package app.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltaro.icamera.MediaActivity;

public final class MediaHandlerCallback implements Handler.Callback
{
    public final MediaActivity activity;
    
    public MediaHandlerCallback(final MediaActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        final Context context = (Context)activity.selfRef.get();
        if (message.what == 0 && context != null && !activity.isDestroyed()) {
            activity.dirsLoaded = false;
            activity.mediaAdapter.notifyDataSetChanged();
            activity.updateActionState();
            return true;
        }
        // Returning false for other messages or a gone activity lets the Handler's own
        // handleMessage run instead.
        return false;
    }
}
