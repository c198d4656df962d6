package imageloader;

import java.io.File;

/**
 * The loader's disk cache: files named by the generator under cacheDir, or reserveDir when
 * cacheDir is missing.
 */
public final class DiskCache {
    public final File cacheDir;
    public final File reserveDir;
    public final ImageLoaderPart fileNameGenerator;

    public DiskCache(File cacheDir, File reserveDir, ImageLoaderPart fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.reserveDir = reserveDir;
        this.fileNameGenerator = fileNameGenerator;
    }
}
