package imageloader;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Builder for the image loader configuration: the context, the task executor, the executor for
 * cached images (customTaskExecutor / customCachedTaskExecutor: whether the caller gave them), the
 * memory cache, the disk cache, the file name generator, the downloader, the decoder and the
 * default display options.
 */
public final class ImageLoaderConfigBuilder {
    public Context context;
    public Executor taskExecutor;
    public Executor cachedTaskExecutor;
    public boolean customTaskExecutor;
    public boolean customCachedTaskExecutor;
    public ImageStore memoryCache;
    public DiskCache diskCache;
    public ImageLoaderPart fileNameGenerator;
    public ImageStore downloader;
    public ImageLoaderPart decoder;
    public DisplayOptions defaultDisplayOptions;
}
