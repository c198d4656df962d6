package app.callback;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teltaro.icamera.ImagePagerActivity;
import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.PdfViewerActivity;
import com.teltaro.icamera.VideoPlayerActivity;

/**
 * List item taps; the role picks the screen. Role 2 is MediaActivity's list: in edit mode a tap
 * selects or unselects the item, otherwise it opens the item in the viewer for the current mode.
 */
public final class MediaItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int role;

    public MediaItemClickListener(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (role) {
            default: {
                MediaActivity activity = (MediaActivity) target;
                if (activity.editMode) {
                    activity.mediaAdapter.toggleSelection(position);
                    activity.updateActionState();
                    return;
                }
                String path = (String) activity.mediaAdapter.items.get(position);
                Intent intent;
                if (activity.viewMode == 1) {
                    intent = new Intent(activity, ImagePagerActivity.class).putExtra("filePath", path);
                } else if (activity.viewMode == 2) {
                    intent = new Intent(activity, VideoPlayerActivity.class).putExtra("video", path);
                } else {
                    intent = new Intent(activity, PdfViewerActivity.class).putExtra("pdfPath", path);
                }
                activity.startActivity(intent);
            }
        }
    }
}
