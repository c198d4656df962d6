package permission;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Permissions that are not asked with the normal runtime request but each by its own step.
 */
public final class PermissionSets {
    public static final Set SPECIAL_PERMISSIONS = new HashSet<>(Arrays.asList(
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.POST_NOTIFICATIONS",
            "android.permission.BODY_SENSORS_BACKGROUND"));
}
