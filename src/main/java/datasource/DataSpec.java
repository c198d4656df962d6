package datasource;

import android.net.Uri;

/**
 * Names the data to load.
 */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
