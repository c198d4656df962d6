package d5;

import android.widget.ImageView;

/**
 * The shared image loader: g the instance, e its configuration, f the engine running requests.
 */
public final class d_2 {
    public static volatile d_2 g;
    public final int role;
    public g_2 e;
    public h_2 f;

    public d_2(char unused, int role) {
        this.role = role;
    }

    /**
     * Shows the image at path (a file path or content URI) in view.
     */
    public void a(String path, ImageView view, c_2 options) {
        if (f == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        f.a(path, view, options == null ? e.defaultOptions : options);
    }
}
