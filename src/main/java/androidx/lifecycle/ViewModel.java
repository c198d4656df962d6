package androidx.lifecycle;

/**
 * Base of the view models a ViewModelStore keeps across the recreation of its activity.
 */
public abstract class ViewModel {
}
