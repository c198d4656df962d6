/*
 * Copies each setting from an ImageLoaderConfigBuilder into final fields once, so reassigning a
 * builder field afterwards doesn't change a built configuration.
 */
package imageloader;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The image loader configuration, taken from a builder.
 */
public final class ImageLoaderConfig {
    public final Context context;
    public final Executor taskExecutor;
    public final Executor cachedTaskExecutor;
    /**
     * Read and written by the engine only when a request's options enable cacheInMemory.
     */
    public final ImageStore memoryCache;
    public final DiskCache diskCache;
    public final ImageStore downloader;
    public final ImageLoaderPart decoder;
    /**
     * Used by ImageLoader.displayImage whenever a caller passes null options.
     */
    public final DisplayOptions defaultOptions;

    public ImageLoaderConfig(ImageLoaderConfigBuilder builder) {
        context = builder.context;
        taskExecutor = builder.taskExecutor;
        cachedTaskExecutor = builder.cachedTaskExecutor;
        memoryCache = builder.memoryCache;
        diskCache = builder.diskCache;
        downloader = builder.downloader;
        decoder = builder.decoder;
        defaultOptions = builder.defaultDisplayOptions;
    }
}
