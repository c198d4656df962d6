/*
 * Has no fields or methods, so instances hold nothing beyond their identity.
 */
package app.load;

public class LoadInfo {
}
