/*
 * Declares no members; player listeners receive it when the output changes.
 */
package app.output;

public class OutputInfo {
}
