package app.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.teltaro.icamera.R;
import widget.TypedDelegate;

/**
 * A TypedDelegate by type: 19 takes the image pager's folder listing, 20 the media screen's
 * (see TypedDelegate), and type 0 puts a decoded thumbnail into its target ImageView.
 */
public final class MediaLoadCallback extends TypedDelegate {

    public MediaLoadCallback(Object target, int type) {
        super(target, type);
    }

    /**
     * Shows the thumbnail of path, or ic_error when it could not be decoded, unless the view has
     * since been bound to another file.
     */
    public void onThumbnail(String path, Bitmap bitmap) {
        ImageView view = (ImageView) target;
        if (!path.equals(view.getTag())) {
            return;
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.ic_error);
        }
    }
}
