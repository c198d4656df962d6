package androidx.lifecycle;

import model.ExtrasBundle;

/**
 * Makes view models: from the class alone, or from the class and the creation extras.
 */
public interface ViewModelFactory {
    ViewModel create(Class cls);

    ViewModel create(Class cls, ExtrasBundle extras);
}
