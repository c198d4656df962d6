package app.state;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An activity's saved-state registry: each registered source's state is saved under its key in
 * the activity's saved state, and after a recreation the restored state of a key can be taken
 * once. started is true while the activity is started (StartStopObserver keeps it).
 */
public final class StateRegistry {
    public static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    public final LinkedHashMap<String, BundleSource> sources = new LinkedHashMap<>();
    public Bundle restored;
    public boolean started;

    public void registerSource(String key, BundleSource source) {
        if (sources.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        sources.put(key, source);
    }

    /** The state restored under key, handed out once; null when there is none. */
    public Bundle consumeRestoredState(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }

    public void performRestore(Bundle savedInstanceState) {
        restored = savedInstanceState != null ? savedInstanceState.getBundle(KEY) : null;
    }

    public void performSave(Bundle outState) {
        Bundle states = new Bundle();
        if (restored != null) {
            states.putAll(restored);
        }
        for (Map.Entry<String, BundleSource> entry : sources.entrySet()) {
            states.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle(KEY, states);
    }
}
