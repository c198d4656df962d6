/*
 * Pairs a view model class with a function that builds it from extras.
 */
package model;

import java.util.function.Function;

import androidx.lifecycle.ViewModel;

public final class ModelInitializer {
    public Class modelClass;
    public Function<ExtrasBundle, ViewModel> initializer;
}
