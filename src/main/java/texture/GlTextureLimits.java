/*
 * Reads the GL maximum texture size once, at class load, into a square SizeLimit with a floor of
 * 2048: 4096 stays 4096, while 0 or 1024 becomes 2048.
 */
package texture;

import android.opengl.GLES10;

import image.SizeLimit;

public abstract class GlTextureLimits {

    public static final SizeLimit maxTextureSize;

    static {
        int[] limits = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, limits, 0);
        int size = Math.max(limits[0], 2048);
        maxTextureSize = new SizeLimit(size, size, 1, (byte) 0);
    }
}
