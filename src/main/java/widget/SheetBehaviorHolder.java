/*
 * Keeps one object of any type in a public, reassignable field.
 */
package widget;

public class SheetBehaviorHolder {
    public Object sheetBehavior;
}
