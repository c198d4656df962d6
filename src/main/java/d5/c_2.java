package d5;

import android.graphics.BitmapFactory;

import n4.e_2;

/**
 * Display options for one image request, also used as their builder: a the picture shown while
 * loading, b the one shown when the image can't be read, c keep in the memory cache, d keep on
 * disk, e follow EXIF orientation, f scale type, g decoding options, h the displayer.
 */
public final class c_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public boolean e;
    public int f;
    public final BitmapFactory.Options g = new BitmapFactory.Options();
    public e_2 h;

    public c_2() {
    }

    public c_2(c_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        g.inPreferredConfig = builder.g.inPreferredConfig;
        h = builder.h == null ? new e_2(22) : builder.h;
    }
}
