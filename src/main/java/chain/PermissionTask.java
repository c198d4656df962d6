package chain;

import support.AlertParams;

/**
 * One step of a permission request. Steps are linked through next; when a step is done it runs the
 * next one, and the last one ends the request.
 */
public abstract class PermissionTask implements Runnable {
    public final AlertParams request;
    public PermissionTask next;

    public PermissionTask(AlertParams request) {
        this.request = request;
    }

    /** Asks for the given permissions once more (after the user agreed to the explanation). */
    public abstract void requestAgain(java.util.List permissions);

    public void finish() {
        if (next != null) {
            next.run();
        } else {
            request.finishRequest();
        }
    }
}
