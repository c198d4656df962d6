package y0;

import java.util.HashMap;

import model.ExtrasBundle;

/**
 * Extras handed to a view model factory when it creates a view model, by key.
 */
public final class b_2 extends ExtrasBundle {
    public final HashMap<String, Object> map = new HashMap<>();
}
