/*
 * Passes each setter straight to one ContentInfo.Builder, so the payload builds up on it step by
 * step rather than in fields.
 */
package app.content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Builds the payload with the platform's ContentInfo.Builder (API 31+).
 */
public final class PlatformContentBuilder implements ContentBuilder {
    /**
     * Made once per instance, so later build calls reuse every value set before them.
     */
    public final ContentInfo.Builder builder;

    /**
     * The clip and source are fixed here, and only the link URI and extras can change afterwards.
     */
    public PlatformContentBuilder(ClipData clip, int source) {
        this.builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public ContentInfo build() {
        return builder.build();
    }
}
