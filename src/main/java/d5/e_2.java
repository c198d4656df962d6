package d5;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Builder for the image loader configuration: a context, b task executor, c executor for cached
 * images, d/e whether b/c were given by the caller, f memory cache, g disk cache, h file name
 * generator, i downloader, j decoder, k default display options.
 */
public final class e_2 {
    public Context a;
    public Executor b;
    public Executor c;
    public boolean d;
    public boolean e;
    public c5.a_2 f;
    public a5.a_2 g;
    public n4.e_2 h;
    public c5.a_2 i;
    public n4.e_2 j;
    public c_2 k;
}
