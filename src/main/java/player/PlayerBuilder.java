package player;

import android.content.Context;

/**
 * What a PlayerEngine is built from. It builds once: built is set when it is used.
 */
public final class PlayerBuilder {
    public final Context context;
    public boolean built;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
