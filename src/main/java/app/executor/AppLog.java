/*
 * Static logging entry points at info, warn and error levels for the executor classes.
 */
package app.executor;

/**
 * 日志输出工具
 */
public final class AppLog {

    public static void info(String message) {
    }

    public static void error(String message, Throwable ignoredThrowable) {
    }

    public static void warn(String message) {
    }
}
