/*
 * One action applied to a listener, which arrives untyped as Object.
 */
package app.util;

public interface ListenerEvent {
    void invoke(Object listener);
}
