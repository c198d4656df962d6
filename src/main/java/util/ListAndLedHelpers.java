package util;

import java.util.List;

/**
 * List and LED state helpers.
 */
public final class ListAndLedHelpers {
    /** The n-th element from the end of the list: 1 gives the last. */
    public static Object nthFromEnd(int n, List list) {
        return list.get(list.size() - n);
    }

    /** The name of an LED state (1 off, 2 half, 3 full). */
    public static String ledStateName(int state) {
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
