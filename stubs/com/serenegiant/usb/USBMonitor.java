// Stand-in for com.serenegiant.usb.USBMonitor (UVCCamera library) under its real name, which
// MainActivity uses; the work is in g_2, the name the rest of the app's build uses (the bus scan
// tasks.MultiRunnable takes every monitor as a g_2).
package com.serenegiant.usb;

import android.content.Context;

public class USBMonitor extends g_2 {
    public USBMonitor(Context context, e_2 listener) {
        super(context, listener);
    }
}
