package player;

import android.net.Uri;

import java.util.List;

/**
 * Where an item's media is: its uri and, when known, its MIME type and DRM settings.
 */
public final class LocalSettings {
    public final Uri uri;
    public final String mimeType;
    public final DrmSettings drm;

    public LocalSettings(Uri uri, String mimeType, DrmSettings drm, Object ads, List streamKeys, String cacheKey, List subtitles, Object tag) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drm = drm;
    }
}
