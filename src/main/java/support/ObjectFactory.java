/*
 * Returns a new plain Object each call, distinct by identity.
 */
package support;

public final class ObjectFactory {

    public static Object create() {
        return new Object();
    }
}
