/*
 * Holds one static WeakHashMap field with no initializer, so it starts null.
 */
package viewcompat;

import java.util.WeakHashMap;

public final class ViewStates {
    public static WeakHashMap tags;
}
