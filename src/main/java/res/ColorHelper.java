/*
 * Resolves a color resource id through Context.getColor (API 23 and above).
 */
package res;

import android.content.Context;

public final class ColorHelper {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
