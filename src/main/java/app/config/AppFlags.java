package app.config;

/**
 * The app-wide flags under this package's name; every member is config.AppFlags's.
 */
public final class AppFlags extends config.AppFlags {
}
