package n4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Image loader parts picked by role: 15 names cache files, 21 decodes images, 22 shows a bitmap
 * in its view.
 */
public final class e_2 {
    public final int role;

    public e_2(int role) {
        this.role = role;
    }

    public String a(String uri) {
        return String.valueOf(uri.hashCode());
    }

    public Bitmap b(InputStream in, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(in, null, options);
    }

    public void c(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
    }
}
