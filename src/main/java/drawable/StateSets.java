/*
 * Holds a single static, mutable int array shared by every user.
 */
package drawable;

public final class StateSets {
    public static int[] states;
}
