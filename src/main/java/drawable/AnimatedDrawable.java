package drawable;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import tasks.MultiRunnable;

/**
 * Fades its content in over fadeDuration ms from fadeStart; MultiRunnable case 10 is the frame
 * step.
 */
public abstract class AnimatedDrawable extends Drawable {
    public long fadeStart;
    public long fadeDuration = 200;
    public int fadeAlpha = 255;

    // Sets fadeAlpha for the current time and, when scheduling, asks for the next frame until the fade ends.
    public void animate(boolean schedule) {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - fadeStart;
        fadeAlpha = elapsed >= fadeDuration ? 255 : (int) (255 * elapsed / fadeDuration);
        if (schedule && elapsed < fadeDuration) {
            scheduleSelf(new MultiRunnable(this, 10), now + 16);
        }
    }
}
