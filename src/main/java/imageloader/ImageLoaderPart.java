package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Image loader parts picked by role: 15 names cache files, 21 decodes images, 22 shows a bitmap
 * in its view.
 */
public final class ImageLoaderPart {
    public final int role;

    public ImageLoaderPart(int role) {
        this.role = role;
    }

    public String generateName(String uri) {
        return String.valueOf(uri.hashCode());
    }

    public Bitmap decode(InputStream in, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(in, null, options);
    }

    public void display(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
    }
}
