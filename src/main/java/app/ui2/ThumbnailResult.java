package app.ui2;

import android.graphics.Bitmap;

import widget.a1_2;

/**
 * Message payload holding a decoded bitmap, which may be null, plus its path and callback.
 */
public final class ThumbnailResult {
    public Bitmap bitmap;
    public a1_2 callback;
    public String path;
}
