/*
 * Turns one untyped value into another, and any casting is left to implementations.
 */
package app.common;

public interface Mapper {
    Object apply(Object value);
}
