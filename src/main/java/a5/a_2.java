package a5;

import java.io.File;

/**
 * The loader's disk cache: files named by the generator under cacheDir, or reserveDir when
 * cacheDir is missing.
 */
public final class a_2 {
    public final File cacheDir;
    public final File reserveDir;
    public final n4.e_2 fileNameGenerator;

    public a_2(File cacheDir, File reserveDir, n4.e_2 fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.reserveDir = reserveDir;
        this.fileNameGenerator = fileNameGenerator;
    }
}
