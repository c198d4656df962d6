package androidx.lifecycle;

import androidx.activity.result.ResultObserver;

import java.util.ArrayList;

/**
 * An observable value: setValue sets it and hands it to every observer whose owner is started; an
 * observer added by observe gets the latest value once its owner starts and is dropped when the
 * owner is destroyed. pendingData holds a value waiting to be set from the main thread (NOT_SET
 * when none), under dataLock.
 */
public class LiveData {
    public static final Object NOT_SET = new Object();

    public final Object dataLock = new Object();
    public volatile Object pendingData = NOT_SET;
    public Object value = NOT_SET;
    public int version;
    public final ArrayList<Binding> observers = new ArrayList<>();

    public void observe(LifecycleOwner owner, ResultObserver observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Binding binding = new Binding(owner, observer);
        observers.add(binding);
        owner.getLifecycle().addObserver(binding);
    }

    public void setValue(Object newValue) {
        value = newValue;
        version++;
        for (Binding binding : new ArrayList<>(observers)) {
            binding.deliver();
        }
    }

    public final class Binding implements LifecycleEventObserver {
        public final LifecycleOwner owner;
        public final ResultObserver observer;
        public int seenVersion;

        Binding(LifecycleOwner owner, ResultObserver observer) {
            this.owner = owner;
            this.observer = observer;
        }

        void deliver() {
            if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && seenVersion < version) {
                seenVersion = version;
                observer.onResult(value);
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
