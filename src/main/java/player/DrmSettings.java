package player;

import android.net.Uri;

import java.util.UUID;

/**
 * The DRM scheme and license server of an item.
 */
public final class DrmSettings {
    public final UUID schemeId;
    public final Uri licenseUri;

    public DrmSettings(DrmBuilder builder) {
        this.schemeId = builder.schemeId;
        this.licenseUri = builder.licenseUri;
    }
}
