/*
 * Bundles a loaded bitmap with its path and callback for one handler message.
 */
package app.ui;

import android.graphics.Bitmap;

import app.callback.MediaLoadCallback;

public final class ThumbnailResult {
    public Bitmap bitmap;
    public MediaLoadCallback callback;
    public String path;
}
