package androidx.lifecycle;

import java.util.HashMap;

/**
 * An activity's view models by key; the activity keeps the store over a configuration change and
 * clears it when it is finally destroyed.
 */
public final class q0_2 {
    public final HashMap<String, m0_2> map = new HashMap<>();

    public m0_2 get(String key) {
        return map.get(key);
    }

    public void put(String key, m0_2 viewModel) {
        map.put(key, viewModel);
    }

    public void clear() {
        map.clear();
    }
}
