package callback;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts plain files that are not hidden (names starting with a dot are hidden).
 */
public final class VisibleFileFilter implements FileFilter {
    public final int mode;

    public VisibleFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.getName().startsWith(".");
    }
}
