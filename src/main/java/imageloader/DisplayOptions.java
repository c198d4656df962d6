package imageloader;

import android.graphics.BitmapFactory;

/**
 * Display options for one image request, also used as their builder: the picture shown while
 * loading, the one shown when the image can't be read, whether to keep it in the memory cache and
 * on disk, whether to follow the EXIF orientation, the scale type, the decoding options and the
 * displayer.
 */
public final class DisplayOptions {
    public int loadingImageRes;
    public int errorImageRes;
    public boolean cacheInMemory;
    public boolean cacheOnDisk;
    public boolean considerExifOrientation;
    public int imageScaleType;
    public final BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
    public ImageLoaderPart displayer;

    public DisplayOptions() {
    }

    public DisplayOptions(DisplayOptions builder) {
        loadingImageRes = builder.loadingImageRes;
        errorImageRes = builder.errorImageRes;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        considerExifOrientation = builder.considerExifOrientation;
        imageScaleType = builder.imageScaleType;
        decodingOptions.inPreferredConfig = builder.decodingOptions.inPreferredConfig;
        displayer = builder.displayer == null ? new ImageLoaderPart(22) : builder.displayer;
    }
}
