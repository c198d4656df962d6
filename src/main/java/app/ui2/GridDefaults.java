package app.ui2;

import c1.a0_2;

public final class GridDefaults extends a0_2 {
    public final int columns;

    public GridDefaults() {
        // Always 4. The field is final, so it cannot change after construction.
        columns = 4;
    }
}
