package u3;

import android.net.Uri;

/**
 * Names the data to load.
 */
public final class p_2 {
    public final Uri a;

    public p_2(Uri uri) {
        this.a = uri;
    }
}
