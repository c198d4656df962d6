/*
 * A framework Activity that runs its own lifecycle, saved-state, result and back-press plumbing.
 * Each framework callback is mirrored into LifecycleRegistry, which tells observers such as
 * StartStopObserver and the back dispatcher's removal hooks. onCreate restores saved state before
 * running context-ready listeners, then calls super. Result launchers get request codes by
 * registration order and onActivityResult routes results back by that code. The view-model store
 * is handed across configuration changes through the non-configuration instance and cleared only
 * on a final destroy.
 */
package compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultContract;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentHost;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultViewModelFactory;
import androidx.lifecycle.ViewModelStore;

import app.state.StartStopObserver;
import app.state.StateRegistry;

import java.util.ArrayList;

import support.ActionBarHelper;
import model.MutableExtrasBundle;

/**
 * The base of the app's screens: an Activity with a lifecycle, a saved-state registry, listeners
 * run once the context is ready, the action bar (getSupportActionBar), a fragment manager
 * (supportFragmentManager), result launchers (registerForActivityResult), a view-model store
 * (getViewModelStore) kept over configuration changes with its creation extras and default
 * factory, and a back dispatcher (getBackDispatcher).
 */
public class CompatActivity extends Activity implements LifecycleOwner {
    public final StateController stateController = new StateController();
    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final ArrayList<ContextReadyListener> contextListeners = new ArrayList<>();
    /**
     * Becomes true at the start of onCreate and never goes back to false.
     */
    public boolean contextReady;
    public final BackDispatcher backDispatcher = new BackDispatcher();
    public final FragmentManager supportFragmentManager;
    public final ArrayList<ActivityResultLauncher> launchers = new ArrayList<>();
    public ViewModelStore viewModelStore;
    public DefaultViewModelFactory defaultViewModelFactory;
    public ActionBarHelper actionBar;

    public CompatActivity() {
        lifecycle.addObserver(new StartStopObserver(stateController.registry));
        supportFragmentManager = new FragmentHost(this).fragmentManager;
        // Registered with this activity as owner, so the fragment manager's back callback is
        // dropped when this activity is destroyed.
        getBackDispatcher().addCallback(this, supportFragmentManager.back);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public StateController getStateHolder() {
        return stateController;
    }

    /** Runs listener once the context is ready: now if it already is, else before onCreate's body. */
    public void addContextListener(ContextReadyListener listener) {
        // A listener added after onCreate runs at once; one added earlier waits for onCreate. It
        // is kept in the list either way.
        if (contextReady) {
            listener.onContextAvailable(this);
        }
        contextListeners.add(listener);
    }

    public ActionBarHelper getSupportActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBarHelper(this);
        }
        return actionBar;
    }

    /** Registers a launcher whose results, parsed by contract, go to callback. */
    public ActivityResultLauncher registerForActivityResult(ActivityResultContract contract, ActivityResultCallback callback) {
        // Request codes are 1-based list positions; the first launcher gets code 1, which
        // onActivityResult maps back to index 0.
        ActivityResultLauncher launcher = new ActivityResultLauncher(this, launchers.size() + 1, contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    public BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            // Returns what the previous instance gave from onRetainNonConfigurationInstance, so
            // the same store survives a rotation; otherwise a new store is made.
            Object kept = getLastNonConfigurationInstance();
            viewModelStore = kept instanceof ViewModelStore ? (ViewModelStore) kept : new ViewModelStore();
        }
        return viewModelStore;
    }

    /** The extras a view model is created with: the application. */
    public MutableExtrasBundle getDefaultViewModelCreationExtras() {
        MutableExtrasBundle extras = new MutableExtrasBundle();
        extras.map.put(DefaultViewModelFactory.APPLICATION_KEY, getApplication());
        return extras;
    }

    /** Asks the activity to prepare its options menu again. */
    public void invalidateMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returns null when no store was ever asked for, so the next instance makes a fresh one.
        return viewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring first lets the ContextReadyListeners below take their keys from the restored
        // state; the copy lets a listener add another listener while the list is read.
        stateController.registry.performRestore(savedInstanceState);
        contextReady = true;
        for (ContextReadyListener listener : new ArrayList<>(contextListeners)) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
        lifecycle.handle(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pending fragment transactions run before lifecycle observers hear ON_START.
        supportFragmentManager.executePendingTransactions(true);
        lifecycle.handle(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handle(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy are told to observers before the framework call, the reverse of
        // create, start and resume.
        lifecycle.handle(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handle(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        supportFragmentManager.destroy();
        lifecycle.handle(Lifecycle.Event.ON_DESTROY);
        // During a configuration change the store goes to the next instance, so it must not be
        // cleared.
        if (viewModelStore != null && !isChangingConfigurations()) {
            viewModelStore.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateController.registry.performSave(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes outside 1..launchers.size() are not this activity's and go to the framework.
        if (requestCode >= 1 && requestCode <= launchers.size()) {
            launchers.get(requestCode - 1).deliver(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With no callback enabled the framework's default back handling runs.
        if (!backDispatcher.enabled) {
            super.onBackPressed();
            return;
        }
        ArrayList<BackPressCallback> callbacks = backDispatcher.callbacks;
        // Walks from the last added, so the newest enabled callback takes the press and no other
        // runs.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).enabled) {
                callbacks.get(i).handle();
                return;
            }
        }
    }

    /** Holds the activity's saved-state registry. */
    public static final class StateController {
        public final StateRegistry registry = new StateRegistry();
    }

    /**
     * The back-press callbacks, the last added first; enabled tells whether any of them is enabled
     * (updateEnabled recounts it when a callback's enabled changes). A callback goes when its owner
     * is destroyed.
     */
    public static final class BackDispatcher {
        public final ArrayList<BackPressCallback> callbacks = new ArrayList<>();
        public boolean enabled;

        public void addCallback(LifecycleOwner owner, BackPressCallback callback) {
            callbacks.add(callback);
            callback.dispatcher = this;
            // Removes the callback and recounts enabled when its owner is destroyed; if that owner
            // is already destroyed, nothing is replayed and the callback stays.
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    callbacks.remove(callback);
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        public void updateEnabled() {
            enabled = false;
            for (BackPressCallback callback : callbacks) {
                // An OR over all callbacks: enabled is true when at least one is, false for an
                // empty list.
                enabled |= callback.enabled;
            }
        }
    }

    /** The lifecycle of an owner: its state, and the observers told of each event. */
    public static final class LifecycleRegistry extends Lifecycle {
        public final LifecycleOwner owner;
        public final ArrayList<LifecycleEventObserver> observers = new ArrayList<>();
        public State state = State.INITIALIZED;

        public LifecycleRegistry(LifecycleOwner owner) {
            this.owner = owner;
        }

        /** Adds observer and brings it up to the current state with the events it missed. */
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Only LifecycleEventObserver instances are accepted; any other observer fails this
            // cast.
            LifecycleEventObserver eventObserver = (LifecycleEventObserver) observer;
            observers.add(eventObserver);
            State reached = State.INITIALIZED;
            // Replays the up events the observer missed; with state RESUMED it gets ON_CREATE,
            // ON_START and ON_RESUME in turn, and with state DESTROYED it gets nothing.
            while (reached.compareTo(state) < 0 && state != State.DESTROYED) {
                Event event = Event.upFrom(reached);
                eventObserver.onStateChanged(owner, event);
                reached = event.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        public void handle(Event event) {
            // The state changes before observers run, so getCurrentState inside a callback already
            // shows the new state.
            state = event.getTargetState();
            for (LifecycleEventObserver observer : new ArrayList<>(observers)) {
                // Iterates a copy but skips any observer that an earlier one removed during this
                // same event.
                if (observers.contains(observer)) {
                    observer.onStateChanged(owner, event);
                }
            }
        }
    }
}
