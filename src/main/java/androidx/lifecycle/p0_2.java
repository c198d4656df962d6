package androidx.lifecycle;

import model.ExtrasBundle;

/**
 * Makes view models: d from the class alone, p from the class and the creation extras.
 */
public interface p0_2 {
    m0_2 d(Class cls);

    m0_2 p(Class cls, ExtrasBundle extras);
}
