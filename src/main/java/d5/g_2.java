package d5;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The image loader configuration, taken from a builder.
 */
public final class g_2 {
    public final Context context;
    public final Executor taskExecutor;
    public final Executor cachedTaskExecutor;
    public final c5.a_2 memoryCache;
    public final a5.a_2 diskCache;
    public final c5.a_2 downloader;
    public final n4.e_2 decoder;
    public final c_2 defaultOptions;

    public g_2(e_2 builder) {
        context = builder.a;
        taskExecutor = builder.b;
        cachedTaskExecutor = builder.c;
        memoryCache = builder.f;
        diskCache = builder.g;
        downloader = builder.i;
        decoder = builder.j;
        defaultOptions = builder.k;
    }
}
