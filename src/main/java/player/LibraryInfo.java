package player;

import java.util.HashSet;

/**
 * The player modules registered so far, and their names joined for the log.
 */
public final class LibraryInfo {
    public static final HashSet modules = new HashSet();
    public static String modulesText = "goog.exo.core";

    static {
        modules.add("goog.exo.core");
    }
}
