package permission;

import chain.PermissionTask;

import support.AlertParams;

/**
 * A permission request paused at one step of its chain (task), handed to a rationale listener.
 */
public final class RationaleScope {
    public final AlertParams request;
    public final PermissionTask task;

    public RationaleScope(AlertParams request, PermissionTask task) {
        this.request = request;
        this.task = task;
    }
}
