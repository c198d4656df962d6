package androidx.lifecycle;

import java.util.HashMap;

/**
 * An activity's view models by key; the activity keeps the store over a configuration change and
 * clears it when it is finally destroyed.
 */
public final class ViewModelStore {
    public final HashMap<String, ViewModel> map = new HashMap<>();

    public ViewModel get(String key) {
        return map.get(key);
    }

    public void put(String key, ViewModel viewModel) {
        map.put(key, viewModel);
    }

    public void clear() {
        map.clear();
    }
}
