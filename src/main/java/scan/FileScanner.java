package scan;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the paths of the files in a media folder.
 */
public final class FileScanner {
    /** Filled by collect; callers clear it before each scan. */
    public static final ArrayList collected = new ArrayList();

    public static ArrayList scanFiles(File dir) {
        ArrayList paths = new ArrayList();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    public static void collect(File dir) {
        collected.addAll(scanFiles(dir));
    }

    /** The documents folder, like the others, is listed by its files. */
    public static ArrayList scanDocumentFiles(File dir) {
        return scanFiles(dir);
    }
}
