package player;

import android.net.Uri;

import java.util.UUID;

/**
 * Collects the DRM scheme and license server of an item; both stay null for clear files.
 */
public final class DrmBuilder {
    public UUID schemeId;
    public Uri licenseUri;
}
