package app.util;

import java.io.File;
import config.AppFlags;

/**
 * The app-wide flags of config.AppFlags plus file helpers.
 */
public final class AppFlagsWithFileChecks extends AppFlags {
    /** True when the directory is missing or holds no entries. */
    public static boolean isDirEmpty(File dir) {
        String[] names = dir.list();
        return names == null || names.length == 0;
    }

    /** True when the path ends with one of the endings, ignoring case. */
    public static boolean endsWithAny(String path, String[] endings) {
        String lower = path.toLowerCase();
        for (String ending : endings) {
            if (lower.endsWith(ending.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
