/*
 * Builds rows for a ListView of file paths held by SelectableMediaAdapter. Each row is a
 * LinearLayout with an ImageView at child 0 and a TextView at child 1, created once and reused
 * through convertView. A thumbnail missing from ThumbnailLoader's cache is requested by a
 * ThumbnailTask on TaskExecutor, with a MediaLoadCallback bound to that row's ImageView.
 */
package adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltaro.icamera.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.executor.TaskExecutor;
import app.ui.ThumbnailLoader;
import app.ui.ThumbnailTask;
import gallery.SelectableMediaAdapter;
import app.callback.MediaLoadCallback;

/**
 * One row per file: its thumbnail, name and date. Photos and videos get their thumbnail from
 * ThumbnailLoader (ic_empty until it arrives), documents a document icon. Selected rows are
 * highlighted.
 */
public final class MediaListAdapter extends SelectableMediaAdapter {
    public final ListView listView;

    public MediaListAdapter(ArrayList items, ListView listView) {
        super(items);
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The code below reads the children by the order fixed here, index 0 the thumbnail and 1
        // the text, so both places must change together.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 72 dp in pixels, e.g. 72 * 2.0 density = 144 px square thumbnail; a quarter of it
            // (36 px) pads the text from the image.
            int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
            ImageView thumb = new ImageView(parent.getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.BLACK);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
        }
        ImageView thumb = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        String path = (String) items.get(position);
        File file = new File(path);
        name.setText(file.getName() + "\n"
                + DateFormat.getDateTimeInstance().format(new Date(file.lastModified())));
        // The background is set on every bind because a reused row keeps the previous row's color.
        row.setBackgroundColor(editMode && isSelected(position) ? 0xFF9ECBFF : Color.WHITE);
        // The path is stored as the view's tag on every bind, so a recycled view is marked with
        // the row it now shows.
        thumb.setTag(path);
        // The suffix check is case-sensitive here, unlike isImage.
        if (path.endsWith(".pdf")) {
            thumb.setImageResource(R.drawable.icamera_media_doc_model);
            return row;
        }
        Bitmap cached = (Bitmap) ThumbnailLoader.instance.cache.getEntry(path);
        if (cached != null) {
            thumb.setImageBitmap(cached);
        } else {
            thumb.setImageResource(R.drawable.ic_empty);
            // Type 1 asks the loader for an image thumbnail and 2 for a video one; any path not
            // matching fileEndingImage gets 2.
            int type = isImage(parent, path) ? 1 : 2;
            // The request uses the layout width set above for both sides, e.g. 144 x 144.
            int px = thumb.getLayoutParams().width;
            TaskExecutor.executor.execute(new ThumbnailTask(ThumbnailLoader.instance, type, path,
                    new Point(px, px), new MediaLoadCallback(thumb, 0)));
        }
        return row;
    }

    /**
     * Case-insensitive suffix match against R.array.fileEndingImage, read from resources on every
     * call.
     */
    private static boolean isImage(ViewGroup parent, String path) {
        for (String ending : parent.getResources().getStringArray(R.array.fileEndingImage)) {
            if (path.toLowerCase().endsWith(ending.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
