/*
 * Sets the spatialization behavior, a builder call added in API level 32.
 */
package audio;

import android.media.AudioAttributes;

public final class Api32Attributes {

    public static void setSpatialization(AudioAttributes.Builder builder, int behavior) {
        builder.setSpatializationBehavior(behavior);
    }
}
