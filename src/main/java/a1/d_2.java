package a1;

import java.util.List;

/**
 * List and LED state helpers.
 */
public final class d_2 {
    /** The n-th element from the end of the list: 1 gives the last. */
    public static Object f(int n, List list) {
        return list.get(list.size() - n);
    }

    /** The name of an LED state (1 off, 2 half, 3 full). */
    public static String t(int state) {
        switch (state) {
            case 1:
                return "OFF";
            case 2:
                return "HALF";
            case 3:
                return "FULL";
            default:
                return "UNKNOWN";
        }
    }
}
