/*
 * Empty base type for extras; MutableExtrasBundle adds the key-to-value map.
 */
package model;

public class ExtrasBundle {
}
