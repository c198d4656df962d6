package androidx.lifecycle;

import androidx.activity.result.b_2;

import java.util.ArrayList;

/**
 * An observable value: e sets it and hands it to every observer whose owner is started; an
 * observer added by d gets the latest value once its owner starts and is dropped when the owner
 * is destroyed. f holds a value waiting to be set from the main thread (k when none), under lock
 * a.
 */
public class x_2 {
    public static final Object k = new Object();

    public final Object a = new Object();
    public volatile Object f = k;
    public Object value = k;
    public int version;
    public final ArrayList<Binding> observers = new ArrayList<>();

    public void d(LifecycleOwner owner, b_2 observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Binding binding = new Binding(owner, observer);
        observers.add(binding);
        owner.getLifecycle().addObserver(binding);
    }

    public void e(Object newValue) {
        value = newValue;
        version++;
        for (Binding binding : new ArrayList<>(observers)) {
            binding.deliver();
        }
    }

    public final class Binding implements LifecycleEventObserver {
        public final LifecycleOwner owner;
        public final b_2 observer;
        public int seenVersion;

        Binding(LifecycleOwner owner, b_2 observer) {
            this.owner = owner;
            this.observer = observer;
        }

        void deliver() {
            if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && seenVersion < version) {
                seenVersion = version;
                observer.b(value);
            }
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(this);
                owner.getLifecycle().removeObserver(this);
            } else {
                deliver();
            }
        }
    }
}
