// Stand-in for com.serenegiant.usb.USBMonitor (UVCCamera library) under the name g_2 that the app's
// build gives it; USBMonitor is the same class under its real name. Watches the USB bus through the
// framework's UsbManager. g() registers for the attach, detach and permission broadcasts and starts
// the bus scan (tasks.MultiRunnable case 8, every 2 s, with the filters of
// res/xml/device_filter.xml); h() asks the user for permission and opens the device into a control
// block (f_2). Everything is reported to the e_2 listener on the monitor's worker thread g, except
// a disconnect, which f_2.close() reports on the thread that closes the device.
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import tasks.MultiRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class g_2 {
    private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

    /** Names of the listed devices that the app holds permission for. */
    public final Set<String> c = new HashSet<>();
    public final UsbManager e;
    public final e_2 f;
    /** The worker thread's handler: scans and listener calls run there. */
    public final Handler g;
    public final ArrayList<DeviceFilter> h;
    /** Set once destroyed by a(). */
    public volatile boolean j;
    /** The most devices a scan has reported; reset to 0 on register and on detach. */
    public int k;
    private final Context context;
    private final HashMap<String, f_2> blocks = new HashMap<>();
    private final Runnable scanner = new MultiRunnable(this, 8);
    private BroadcastReceiver receiver;
    private PendingIntent permissionIntent;

    public g_2(Context context, e_2 listener) {
        this.context = context;
        this.e = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.f = listener;
        this.h = new ArrayList<>(DeviceFilter.c(context));
        HandlerThread thread = new HandlerThread("USBMonitor");
        thread.start();
        this.g = new Handler(thread.getLooper());
    }

    /** Registers for the USB broadcasts and starts the bus scan. */
    public synchronized void g() {
        if (j) {
            throw new IllegalStateException("already destroyed");
        }
        if (receiver != null) {
            return;
        }
        permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onBroadcast(intent);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        k = 0;
        g.postDelayed(scanner, 1000);
    }

    /** Stops the broadcasts and the bus scan. */
    public synchronized void i() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        g.removeCallbacks(scanner);
    }

    /** Unregisters, closes every opened device and ends the worker thread. */
    public void a() {
        i();
        if (!j) {
            j = true;
            synchronized (blocks) {
                for (f_2 block : blocks.values()) {
                    block.close();
                }
                blocks.clear();
            }
            g.getLooper().quitSafely();
        }
    }

    /** The attached devices that the filter takes. */
    public ArrayList<UsbDevice> b(DeviceFilter filter) {
        ArrayList<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : e.getDeviceList().values()) {
            if (filter == null || (filter.d(device) && !filter.i)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** Whether the app holds permission for the device; keeps c in step. */
    public final boolean d(UsbDevice device) {
        boolean granted = device != null && e.hasPermission(device);
        if (device != null) {
            synchronized (c) {
                if (granted) {
                    c.add(device.getDeviceName());
                } else {
                    c.remove(device.getDeviceName());
                }
            }
        }
        return granted;
    }

    /** Opens the device when permission is held, else asks the user (the answer comes as a broadcast). */
    public synchronized void h(final UsbDevice device) {
        if (receiver == null) {
            g.post(() -> f.w(device));
        } else if (d(device)) {
            connect(device);
        } else {
            e.requestPermission(device, permissionIntent);
        }
    }

    private void connect(final UsbDevice device) {
        g.post(() -> {
            f_2 block;
            boolean createNew;
            synchronized (blocks) {
                block = blocks.get(device.getDeviceName());
                createNew = block == null;
                if (createNew) {
                    block = new f_2(this, device);
                    blocks.put(device.getDeviceName(), block);
                }
            }
            f.f(device, block, createNew);
        });
    }

    private void onBroadcast(Intent intent) {
        final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_USB_PERMISSION.equals(action)) {
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                d(device);
                connect(device);
            } else {
                g.post(() -> f.w(device));
            }
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            d(device);
            g.post(() -> f.y(device));
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            f_2 block;
            synchronized (blocks) {
                block = blocks.remove(device.getDeviceName());
            }
            if (block != null) {
                block.close();
            }
            k = 0;
            g.post(() -> f.e(device));
        }
    }
}
