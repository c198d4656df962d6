/*
 * Collects a link URI and extras, then builds a platform ContentInfo payload from them.
 */
package app.content;

import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public interface ContentBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ContentInfo build();
}
