/*
 * Confirms a delete from the media gallery. It removes the file at position and its entry from the
 * document list when type is 3, or from the current media list otherwise, then refreshes the
 * adapter.
 */
package app.callback;

import android.content.DialogInterface;

import com.teltaro.icamera.MediaActivity;

import java.io.File;
import java.util.ArrayList;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    /**
     * Captured when the dialog is built, so it must still index the same list when the button is
     * pressed.
     */
    public final int position;
    public final MediaActivity activity;
    public final int type;
    
    public DeleteConfirmListener(final MediaActivity activity, final int type, final int position) {
        this.activity = activity;
        this.type = type;
        this.position = position;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final ArrayList<String> docFiles = activity.docFiles;
        if (type == 3) {
            MediaActivity.deleteIfExists(new File((String)docFiles.get(position)));
            docFiles.remove(position);
        }
        else {
            MediaActivity.deleteIfExists(new File((String)activity.mediaItems.get(position)));
            activity.mediaItems.remove(position);
        }
        activity.mediaAdapter.notifyDataSetChanged();
    }
}
