/*
 * Creates the one shared loader and its handler, plus a cache sized in KB at an eighth of the
 * maximum heap, capped at 10240.
 */
package app.ui;

import imageloader.SizedLruCache;

public final class ThumbnailLoader {
    public static final ThumbnailLoader instance = new ThumbnailLoader();
    public static final ThumbnailHandler handler = new ThumbnailHandler(instance);

    public final SizedLruCache cache;

    public ThumbnailLoader() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        int maxCacheSizeKb = Math.min((int) (maxMemory / 1024) / 8, 10240);
        cache = new SizedLruCache(maxCacheSizeKb, 1);
    }
}
