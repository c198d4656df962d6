package model;

import java.util.HashMap;

/**
 * Extras handed to a view model factory when it creates a view model, by key.
 */
public final class MutableExtrasBundle extends ExtrasBundle {
    public final HashMap<String, Object> map = new HashMap<>();
}
