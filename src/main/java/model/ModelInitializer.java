package model;

import java.util.function.Function;

import androidx.lifecycle.m0_2;

public final class ModelInitializer {
    public Class modelClass;
    public Function<ExtrasBundle, m0_2> initializer;
}
