package imageloader;

import android.widget.ImageView;

/**
 * The shared image loader: the instance, its configuration and the engine running requests.
 */
public final class ImageLoader {
    public static volatile ImageLoader instance;
    public final int role;
    public ImageLoaderConfig configuration;
    public ImageLoaderEngine engine;

    public ImageLoader(char unused, int role) {
        this.role = role;
    }

    /**
     * Shows the image at path (a file path or content URI) in view.
     */
    public void displayImage(String path, ImageView view, DisplayOptions options) {
        if (engine == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        engine.displayImage(path, view, options == null ? configuration.defaultOptions : options);
    }
}
