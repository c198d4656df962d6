package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;

/**
 * App-wide switches (the camera modes) and small helpers for streams, hashes and the export
 * folder.
 */
public final class CameraModesAndHelpers {
    public static boolean dualSensorMode;
    public static boolean defaultRotate270;

    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Keeps the access the user granted to the picked export folder tree across restarts. */
    public static void setExportDirectory(Context context, Uri tree, int flags) {
        context.getContentResolver().takePersistableUriPermission(tree,
                flags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }
}
