/*
 * Sets the allowed capture policy, a builder call added in API level 29.
 */
package audio;

import android.media.AudioAttributes;

public final class Api29Attributes {

    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
