/*
 * Carries a data type code as a mutable int, zero until set.
 */
package app.source;

public class LoadData {
    public int dataType;
}
