// Stand-in for com.serenegiant.usb.USBMonitor (UVCCamera library). Watches the USB bus through the
// framework's UsbManager. register() registers for the attach, detach and permission broadcasts and
// starts the bus scan (tasks.MultiRunnable case 8, every 2 s, with the filters of
// res/xml/device_filter.xml); requestPermission() asks the user for permission and opens the device
// into a control block (UsbControlBlock). Everything is reported to the OnDeviceConnectListener on
// the monitor's worker thread (workerHandler), except a disconnect, which UsbControlBlock.close()
// reports on the thread that closes the device.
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

public class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

    /** Names of the listed devices that the app holds permission for. */
    public final Set<String> permittedDeviceNames = new HashSet<>();
    public final UsbManager usbManager;
    public final OnDeviceConnectListener deviceListener;
    /** The worker thread's handler: scans and listener calls run there. */
    public final Handler workerHandler;
    public final ArrayList<DeviceFilter> deviceFilters;
    /** Set once destroyed by destroy(). */
    public volatile boolean destroyed;
    /** The most devices a scan has reported; reset to 0 on register and on detach. */
    public int reportedDeviceCount;
    private final Context context;
    private final HashMap<String, UsbControlBlock> blocks = new HashMap<>();
    private final Runnable scanner = new MultiRunnable(this, 8);
    private BroadcastReceiver receiver;
    private PendingIntent permissionIntent;

    public USBMonitor(Context context, OnDeviceConnectListener deviceListener) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.deviceListener = deviceListener;
        this.deviceFilters = new ArrayList<>(DeviceFilter.getDeviceFilters(context));
        HandlerThread thread = new HandlerThread("USBMonitor");
        thread.start();
        this.workerHandler = new Handler(thread.getLooper());
    }

    /** Registers for the USB broadcasts and starts the bus scan. */
    public synchronized void register() {
        if (destroyed) {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        reportedDeviceCount = 0;
        workerHandler.postDelayed(scanner, 1000);
    }

    /** Stops the broadcasts and the bus scan. */
    public synchronized void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        workerHandler.removeCallbacks(scanner);
    }

    /** Unregisters, closes every opened device and ends the worker thread. */
    public void destroy() {
        unregister();
        if (!destroyed) {
            destroyed = true;
            synchronized (blocks) {
                for (UsbControlBlock block : blocks.values()) {
                    block.close();
                }
                blocks.clear();
            }
            workerHandler.getLooper().quitSafely();
        }
    }

    /** The attached devices that the filter takes. */
    public ArrayList<UsbDevice> getDeviceList(DeviceFilter filter) {
        ArrayList<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (filter == null || (filter.matchesDevice(device) && !filter.exclude)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** Whether the app holds permission for the device; keeps permittedDeviceNames in step. */
    public final boolean hasPermission(UsbDevice device) {
        boolean granted = device != null && usbManager.hasPermission(device);
        if (device != null) {
            synchronized (permittedDeviceNames) {
                if (granted) {
                    permittedDeviceNames.add(device.getDeviceName());
                } else {
                    permittedDeviceNames.remove(device.getDeviceName());
                }
            }
        }
        return granted;
    }

    /** Opens the device when permission is held, else asks the user (the answer comes as a broadcast). */
    public synchronized void requestPermission(final UsbDevice device) {
        if (receiver == null) {
            workerHandler.post(() -> deviceListener.onCancel(device));
        } else if (hasPermission(device)) {
            connect(device);
        } else {
            usbManager.requestPermission(device, permissionIntent);
        }
    }

    private void connect(final UsbDevice device) {
        workerHandler.post(() -> {
            UsbControlBlock block;
            boolean createNew;
            synchronized (blocks) {
                block = blocks.get(device.getDeviceName());
                createNew = block == null;
                if (createNew) {
                    block = new UsbControlBlock(this, device);
                    blocks.put(device.getDeviceName(), block);
                }
            }
            deviceListener.onConnect(device, block, createNew);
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
                hasPermission(device);
                connect(device);
            } else {
                workerHandler.post(() -> deviceListener.onCancel(device));
            }
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            hasPermission(device);
            workerHandler.post(() -> deviceListener.onAttach(device));
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbControlBlock block;
            synchronized (blocks) {
                block = blocks.remove(device.getDeviceName());
            }
            if (block != null) {
                block.close();
            }
            reportedDeviceCount = 0;
            workerHandler.post(() -> deviceListener.onDetach(device));
        }
    }
}
