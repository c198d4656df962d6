package loader;

import retry.ErrorAction;

public final class LoadRunner {
    // Ends loading without a retry.
    public static final ErrorAction DONT_RETRY = new ErrorAction();
}
