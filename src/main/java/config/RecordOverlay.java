package config;

/**
 * The video sizes recorded in FHD mode, by preview size: a preview larger than 1920x1080 is
 * recorded scaled down to fit it.
 */
public final class RecordOverlay {
    /** Rows of preview width, preview height, video width, video height. */
    public static final int[][] SIZES = {
            {640, 480, 640, 480},
            {1280, 720, 1280, 720},
            {1280, 960, 1280, 960},
            {1920, 1080, 1920, 1080},
            {2560, 1920, 1440, 1080},
    };

    /** The video width and height for the preview size, or null when it has none. */
    public static int[] findVideoSize(int width, int height) {
        for (int[] row : SIZES) {
            if (row[0] == width && row[1] == height) {
                return new int[]{row[2], row[3]};
            }
        }
        return null;
    }
}
