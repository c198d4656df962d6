/*
 * Final class with no fields or methods; carries no state.
 */
package retry;

public final class ErrorAction {
}
