/*
 * A Runnable that loads one thumbnail. An image file is decoded with subsampling toward the
 * requested size; any other type gets a video frame cropped to 200 by 140. The result, which may
 * be null, is sent together with its path and callback to the loader's shared handler. Only after
 * that is it stored in the loader's cache, and only if that path has no entry yet.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import imageloader.ObjectLruCache;

import app.callback.MediaLoadCallback;

public final class ThumbnailTask implements Runnable {
    public final ThumbnailLoader loader;
    public final MediaLoadCallback callback;
    public final int type;
    public final String path;
    public final Point size;

    public ThumbnailTask(ThumbnailLoader loader, int type, String path, Point size, MediaLoadCallback callback) {
        this.loader = loader;
        this.type = type;
        this.path = path;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ObjectLruCache bitmapCache = loader.cache;
        Bitmap bitmap = null;

        // Type 1 decodes an image file scaled down to the requested size; other types take a video frame.
        if (type == 1) {
            // A null or zero size leaves sampleSize at 1, so the full image is decoded.
            int width = size == null ? 0 : size.x;
            int height = size == null ? 0 : size.y;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int sampleSize = 1;
            if (width != 0 && height != 0) {
                int w = options.outWidth;
                int h = options.outHeight;
                if (w > width || h > height) {
                    // The ratios are rounded and the smaller one is taken. Example: a 4000 by 3000
                    // image requested at 1000 by 1000 gives factors 4 and 3, so the sample size is
                    // 3. The decoder may then round this down to a power of two.
                    int factorW = Math.round((float) w / width);
                    int factorH = Math.round((float) h / height);
                    sampleSize = Math.min(factorW, factorH);
                }
            }

            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumb != null) {
                // OPTIONS_RECYCLE_INPUT releases the larger frame once the cropped copy is made.
                thumb = ThumbnailUtils.extractThumbnail(thumb, 200, 140, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            bitmap = thumb;
        }

        // A message is sent even when decoding failed and the bitmap is null.
        Handler handler = ThumbnailLoader.handler;
        Message msg = handler.obtainMessage();
        ThumbnailResult result = new ThumbnailResult();
        result.bitmap = bitmap;
        result.callback = callback;
        result.path = path;
        msg.obj = result;
        handler.sendMessage(msg);

        // The cache is checked after sending, and an existing entry for a path is never replaced.
        Bitmap cached = (Bitmap) bitmapCache.getEntry(path);
        if (cached == null && bitmap != null) {
            bitmapCache.putEntry(path, bitmap);
        }
    }
}
