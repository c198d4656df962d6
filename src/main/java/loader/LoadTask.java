/*
 * Declares LoadTask, an interface with no members, so implementing it requires no methods.
 */
package loader;

public interface LoadTask {
}
