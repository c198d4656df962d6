package androidx.fragment.app;

import android.hardware.usb.UsbDevice;

import androidx.activity.j_2;

import com.serenegiant.usb.g_2;

/**
 * A task picked by kind; kind 4, the one posted, reports device b, found by the bus scan j_2 a,
 * to its monitor's listener as attached.
 */
public final class d_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final int kind;
    public final boolean c;

    public d_2(Object a, Object b, int kind, boolean c) {
        this.a = a;
        this.b = b;
        this.kind = kind;
        this.c = c;
    }

    /** Runs the task now. */
    public void d() {
        run();
    }

    @Override
    public void run() {
        ((g_2) ((j_2) a).e).f.y((UsbDevice) b);
    }
}
