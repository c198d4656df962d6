/*
 * Asks the context whether this process, identified by its own pid and uid, holds the permission.
 */
package permission;

import android.content.Context;
import android.os.Process;

public final class Permissions {

    // PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process.
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
