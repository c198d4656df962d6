package util;

import android.util.SparseBooleanArray;

public final class FlagBuilder {
    public final SparseBooleanArray flags = new SparseBooleanArray();

    /**
     * Adding a flag twice leaves the set unchanged.
     */
    public void add(int flag) {
        flags.append(flag, true);
    }
}
