package o5;

import chain.PermissionTask;

import support.AlertParams;

/**
 * A permission request (a) paused at one step of its chain (b), handed to a rationale listener.
 */
public final class a_2 {
    public final AlertParams a;
    public final PermissionTask b;

    public a_2(AlertParams a, PermissionTask b) {
        this.a = a;
        this.b = b;
    }
}
