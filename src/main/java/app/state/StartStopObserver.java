/*
 * Lets a StateRegistry follow its owner's lifecycle. Once this observer is registered, each
 * ON_START or ON_STOP event it receives rewrites the registry's shared started field.
 */
package app.state;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * registry.started is true only between ON_START and ON_STOP; all other events leave it unchanged.
 */
public final class StartStopObserver
implements LifecycleEventObserver {
    public final StateRegistry registry;

    public StartStopObserver(StateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // The owner argument is not used, so only the event decides the result.
        if (event == Lifecycle.Event.ON_START) {
            this.registry.started = true;
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            this.registry.started = false;
        }
    }
}
