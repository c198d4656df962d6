package model;

public final class ModelInitializer {
    public Class modelClass;
}
