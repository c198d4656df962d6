/*
 * Long-press handler for the media grid. In edit mode it toggles the pressed item and calls
 * clearSelection once the selected count reaches 0. Otherwise it asks whether to delete the item,
 * with a message chosen by viewMode, a yes button that deletes through DeleteConfirmListener and a
 * cancel button that just dismisses.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.R;

import gallery.SelectableMediaAdapter;

public final class MediaItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    public final MediaActivity activity;
    
    public MediaItemLongClickListener(final MediaActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final SelectableMediaAdapter mediaAdapter = activity.mediaAdapter;
        if (mediaAdapter.editMode) {
            mediaAdapter.toggleSelection(position);
            activity.updateActionState();
            if (activity.mediaAdapter.getSelectedCount() <= 0) {
                activity.clearSelection();
            }
            return true;
        }
        final int viewMode = activity.viewMode;
        final String title = activity.getString(R.string.text_warning);
        // A viewMode other than 1, 2 or 3 leaves the message empty.
        String docMessage = "";
        String message;
        if (viewMode == 1) {
            message = activity.getString(R.string.text_is_del_photo);
        }
        else if (viewMode == 2) {
            message = activity.getString(R.string.text_is_del_video);
        }
        else {
            message = docMessage;
            if (viewMode == 3) {
                docMessage = activity.getString(R.string.text_is_del_doc);
                message = docMessage;
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle(title);
        // viewMode and position are captured now, so the delete acts on the list and index that
        // were current when the dialog opened.
        builder.setPositiveButton(activity.getString(R.string.text_yes), new DeleteConfirmListener(activity, viewMode, position));
        builder.setNegativeButton(activity.getString(R.string.text_cancel), new DismissDialogListener(0));
        builder.create().show();
        // True consumes the long press in both paths.
        return true;
    }
}
