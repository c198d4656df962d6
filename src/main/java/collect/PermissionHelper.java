package collect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionHelper {
    /** A new modifiable list holding the given items in order. */
    public static List toList(Object[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
