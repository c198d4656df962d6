/*
 * Runs the home screen that tracks whether a USB camera is attached, shows a connected or
 * disconnected look with frame animations, and sets up preview sizes from the format JSON the
 * camera reports. USB state is kept in the static AppFlags fields, the usbDevice field and the
 * usbGeneration counter, and the size lists live in static fields shared across instances. Delayed
 * work (camera start, disconnected watch, animation checks) is posted on one handler and removed
 * by the cancel and reset methods. UI changes go through runUsbUiTask so they run on the main
 * thread. onCreate must build the views and the USBMonitor before onStart registers it, and
 * handleUsbAttached and applySupportedFormats expect usbDevice to be set already, as hasUsbCamera
 * does before onClick calls handleUsbAttached.
 */
package com.teltaro.icamera;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tasks.MultiRunnable;
import dialog.DismissDialogTask;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.activity.result.ActivityResultContract;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentHost;

import anim.CameraAnimTask;

import app.callback.ActivityTaskRunnable;
import app.callback.BaseActivity;
import app.callback.DismissDialogListener;
import app.callback.TopInsetPaddingListener;
import app.callback.PermissionResultHandler;
import app.callback.StartActivityUiTask;

import collect.PermissionHelper;

import com.serenegiant.usb.USBMonitor;

import config.AppFlags;

import format.FormatParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import model.PreviewSize;

import app.ui.OnboardingFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionSets;

import sort.SizeComparator;

import tasks.CameraStartRunnable;

import app.executor.AppLog;
import app.executor.MainHandler;

import viewcompat.InsetsRequester;
import viewcompat.ViewCompatHelper;

import widget.TypedDelegate;
import androidx.fragment.app.FragmentTransaction;
import app.callback.UsbTask;
import chain.PermissionTask;
import com.serenegiant.usb.DeviceFilter;
import compat.AppDialog;
import steps.PermissionStepRunnable;
import support.ActionBarHelper;
import support.AlertParams;
import support.DialogBuilder;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Blocks scheduleCameraStart from queueing a second start; it is cleared by
     * resetCameraStartGate and by onResume.
     */
    public boolean cameraStartPending = false;

    public USBMonitor usbMonitor;
    public UsbDevice usbDevice;
    /**
     * Makes onStart register the monitor only once per instance; nothing in this class sets it
     * back to false.
     */
    public boolean usbMonitorRegistered = false;

    /**
     * Assigned from MainHandler.handler in onCreate and used for every delayed task here;
     * onDestroy removes every callback and message queued on it, not only the ones this class
     * posted.
     */
    public Handler handler;

    /**
     * Held so the pending start can be removed before it fires, on detach, on reset, on reschedule
     * and in onDestroy.
     */
    public CameraStartRunnable cameraStartGate;
    public CameraAnimTask pendingCameraAnim;
    public AnimationDrawable connectFrameAnimation;
    public AnimationDrawable cameraFrameAnimation;
    public FormatParser formatParser;
    public MultiRunnable disconnectedWatch;
    /**
     * Bumped on every attach and every detach; the attach value is handed to ActivityTaskRunnable
     * and verifyUsbAfterAnimation logs a generation against it, so queued work can be told apart
     * from work queued after a later change.
     */
    public int usbGeneration = 0;
    public TypedDelegate pdfPaths;
    public ActivityTaskRunnable postAnimationUsbCheck;

    /**
     * Static, so both lists outlive the activity and are shared by all instances; they hold
     * PreviewSize objects without a type parameter, and applySupportedFormats may make them the
     * same list object.
     */
    public static ArrayList previewSizes;
    public static ArrayList customSizes;

    public ImageView cameraButton;
    public ImageView animImage;
    public TextView disconnectText;
    public TextView connectText;
    /**
     * Handed to USBMonitor in onCreate as its device listener.
     */
    public final TypedDelegate usbDeviceListener = new TypedDelegate(this,21);
    /**
     * Registered in onCreate because the activity-result API only accepts registration before the
     * activity is started.
     */
    public ActivityResultLauncher privacyLauncher;

    /**
     * Undoes an attach: clears the attach, permission and animation flags, bumps the generation,
     * drops the device, removes queued camera work, empties the size lists and then shows the
     * disconnected look. Pending work is removed before the UI task runs, so a camera start
     * already queued cannot fire after the detach.
     */
    public static void handleUsbDetached(StartActivity activity) {
        activity.logTrace("handleUsbDetached");
        AppFlags.usbAttached = false;
        AppFlags.usbPermitted = false;
        AppFlags.animationShown = false;
        // Work queued with the old generation can now be told apart from work queued after this
        // detach.
        activity.usbGeneration++;
        activity.usbDevice = null;
        activity.logTrace("handleUsbDetached before cancel camera anim");
        // Also queues a UI task that stops the camera frame animation when one is running.
        activity.cancelPendingCallbacks();
        activity.logTrace("handleUsbDetached before reset gate");
        activity.resetCameraStartGate();
        activity.logTrace("handleUsbDetached after reset gate");
        // These lists are static and may be one object: previewSizes aliases formatParser.formatSizes,
        // and in native non-wide mode customSizes aliases previewSizes, so one clear can empty all of them.
        if (customSizes != null) {
            activity.logTrace("handleUsbDetached clear custom sizes size=" + customSizes.size());
            customSizes.clear();
        }
        if (previewSizes != null) {
            activity.logTrace("handleUsbDetached clear preview sizes size=" + previewSizes.size());
            previewSizes.clear();
        }
        activity.logTrace("handleUsbDetached before ui task");
        // Runs inline when already on the main thread, otherwise posts through runOnUiThread.
        activity.runUsbUiTask("detach show disconnected", new StartActivityUiTask(activity, 2));
    }

    /**
     * Precondition: usbDevice is non-null, since its IDs are read below. Fills the static
     * previewSizes (the device-reported list) and customSizes (the list offered for selection),
     * then applies an index into customSizes.
     */
    public static void applySupportedFormats(StartActivity activity, String formatJson) {
        // Created on first use with two empty lists, so the JSON steps below always have lists to
        // fill.
        if (activity.formatParser == null) {
            try {
                FormatParser created = new FormatParser();
                created.formatSizes = new ArrayList<>();
                created.formatList = new ArrayList<>();
                activity.formatParser = created;
            } catch (NullPointerException ignored) {
            }
        }
        FormatParser parser = activity.formatParser;
        // When construction failed and the NullPointerException was swallowed, the parser is still
        // null and this throws with that message.
        if (parser == null) {
            throw new ClassCastException("FormatParse must not be NULL");
        }
        // With null JSON the parse is skipped and whatever formatSizes already held is used as the
        // size list.
        if (formatJson != null) {
            try {
                // Only the first format entry is read. The index, type and default values are
                // thrown away, but a missing key raises JSONException and skips the rest of the
                // parse.
                JSONArray formats = new JSONObject(formatJson).getJSONArray("formats");
                formats.getJSONObject(0).getInt("index");
                formats.getJSONObject(0).getInt("type");
                formats.getJSONObject(0).getInt("default");
                JSONArray sizeArray = formats.getJSONObject(0).getJSONArray("size");
                // Emptied before parsing; the new entries collect in the local list first, so an
                // exception in the loop leaves formatSizes empty.
                parser.formatSizes.clear();
                ArrayList parsed = new ArrayList<>();
                // Each entry is a "WxH" string, for example "1280x720" gives width 1280 and height
                // 720; the loop starts at 1 because entry 0 is handled after it.
                for (int index = 1; index < sizeArray.length(); index++) {
                    PreviewSize size = new PreviewSize();
                    String[] parts = sizeArray.getString(index).split("x");
                    size.width = Integer.parseInt(parts[0]);
                    size.height = Integer.parseInt(parts[1]);
                    parsed.add(size);
                    AppLog.info("width:" + size.width + "  height:" + size.height);
                }
                for (int index = 0; index < parsed.size(); index++) {
                    // Duplicates are dropped through contains, so this depends on
                    // PreviewSize.equals.
                    if (!parser.formatSizes.contains(parsed.get(index))) {
                        parser.formatSizes.add((PreviewSize) parsed.get(index));
                    }
                }
                // Entry 0 is read apart and put in front unless already listed
                PreviewSize firstSize = new PreviewSize();
                String[] parts = sizeArray.getString(0).split("x");
                firstSize.width = Integer.parseInt(parts[0]);
                firstSize.height = Integer.parseInt(parts[1]);
                // Compares width and height directly instead of using equals, so entry 0 is never
                // added twice by size.
                boolean listed = false;
                for (Object item : parser.formatSizes) {
                    PreviewSize existing = (PreviewSize) item;
                    if (existing.width == firstSize.width && existing.height == firstSize.height) {
                        listed = true;
                        break;
                    }
                }
                if (!listed) {
                    parser.formatSizes.add(0, firstSize);
                }
                ArrayList sorted = parser.formatSizes;
                // Order comes from SizeComparator(5), so entry 0 added at the front can still move
                // during the sort.
                Collections.sort(sorted, new SizeComparator(5));
                parser.formatSizes = sorted;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This assigns the parser's own list, not a copy; later edits through previewSizes or customSizes
        // change formatSizes.
        previewSizes = activity.formatParser.formatSizes;
        int vendorId = activity.usbDevice.getVendorId();
        int productId = activity.usbDevice.getProductId();
        boolean wideMode = false;
        // Wide mode needs all three: that vendor ID, that product ID, and a 2560x720 entry in the
        // parsed list. The same IDs with no 2560x720 entry leave it false.
        if (vendorId == 7119 && productId == 2837 && previewSizes != null) {
            for (Object item : previewSizes) {
                PreviewSize size = (PreviewSize) item;
                if (size.width == 2560 && size.height == 720) {
                    wideMode = true;
                    break;
                }
            }
        }
        AppFlags.wideMode = wideMode;
        // The branches are tried in this order: fixed sizes by product, then native mode, then the
        // vendor-specific or default lists. All three flags are set from the IDs in
        // handleUsbAttached.
        if (AppFlags.fixedSizesByProduct) {
            int pid = activity.usbDevice.getProductId();
            // Every fixed list starts with 320x240 and 640x480, then one size chosen by product
            // ID, and the last index is selected. For product 512 the list is [320x240, 640x480,
            // 1920x1080] and index 2 picks 1920x1080.
            ArrayList fixedSizes = new ArrayList<>();
            fixedSizes.add(createSize(320, 240));
            fixedSizes.add(createSize(640, 480));
            if (pid == 256) {
                fixedSizes.add(createSize(1280, 720));
            } else if (pid == 304) {
                fixedSizes.add(createSize(1280, 960));
            } else if (pid == 512) {
                fixedSizes.add(createSize(1920, 1080));
            } else if (pid == 1280) {
                fixedSizes.add(createSize(2560, 1920));
            } else {
                // Unknown product IDs fall back to custom sizes and return early, so previewSizes
                // stays the parsed device list.
                ArrayList customSizes = activity.formatParser.getCustomSizes();
                StartActivity.customSizes = customSizes;
                // Picks the last entry, or index 0 when the list is null or empty.
                AppFlags.applySizeIndex(activity, customSizes != null && !customSizes.isEmpty() ? StartActivity.customSizes.size() - 1 : 0);
                return;
            }
            // previewSizes and customSizes are separate copies here, so changing one leaves the other intact.
            previewSizes = new ArrayList<>(fixedSizes);
            customSizes = new ArrayList<>(fixedSizes);
            AppFlags.applySizeIndex(activity, customSizes.size() - 1);
        } else if (AppFlags.nativeMode) {
            // Each of the three required modes must appear in the parsed list; the first one
            // missing throws IllegalArgumentException and leaves both static lists unchanged.
            if (wideMode) {
                ArrayList source = previewSizes;
                ArrayList nativeSizes = new ArrayList<>();
                int[][] requiredModes = {{2560, 720}, {1920, 1072}, {1920, 1080}};
                for (int[] mode : requiredModes) {
                    boolean found = false;
                    for (Object item : source) {
                        PreviewSize size = (PreviewSize) item;
                        if (size.width == mode[0] && size.height == mode[1]) {
                            PreviewSize copy = new PreviewSize();
                            copy.width = mode[0];
                            copy.height = mode[1];
                            nativeSizes.add(copy);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        throw new IllegalArgumentException("Missing native camera mode " + mode[0] + "x" + mode[1]);
                    }
                }
                // previewSizes becomes fresh copies in this fixed order, not the parsed objects.
                previewSizes = nativeSizes;
                // The custom list is always these three fixed entries, and index 0 selects
                // 4096x1152.
                ArrayList customSizes = new ArrayList<>();
                PreviewSize first = new PreviewSize();
                first.width = 4096;
                first.height = 1152;
                customSizes.add(first);
                PreviewSize second = new PreviewSize();
                second.width = 2560;
                second.height = 1920;
                customSizes.add(second);
                PreviewSize third = new PreviewSize();
                third.width = 2560;
                third.height = 1920;
                customSizes.add(third);
                StartActivity.customSizes = customSizes;
                AppFlags.applySizeIndex(activity, 0);
            } else {
                // Makes customSizes the same list as previewSizes and formatSizes, then overwrites
                // the first three objects in place. The list needs at least three entries, or get
                // throws IndexOutOfBoundsException. Which parsed sizes get overwritten depends on
                // the order the sort left.
                customSizes = previewSizes;
                ((PreviewSize) customSizes.get(0)).width = 1280;
                ((PreviewSize) customSizes.get(0)).height = 480;
                ((PreviewSize) customSizes.get(1)).width = 1280;
                ((PreviewSize) customSizes.get(1)).height = 712;
                ((PreviewSize) customSizes.get(2)).width = 1280;
                ((PreviewSize) customSizes.get(2)).height = 720;
                AppFlags.applySizeIndex(activity, 0);
            }
        } else {
            int vid = activity.usbDevice.getVendorId();
            int pid = activity.usbDevice.getProductId();
            // For these two products a copy of formatSizes is used, and 2560x1920 is appended when
            // findSizeIndex returns a negative value. The selected index is findSizeIndex run
            // again on the extended copy.
            if (vid == 13030 && (pid == 22599 || pid == 8732)) {
                ArrayList withLargest = new ArrayList<>(activity.formatParser.formatSizes);
                if (AppFlags.findSizeIndex(withLargest) < 0) {
                    PreviewSize size = new PreviewSize();
                    size.width = 2560;
                    size.height = 1920;
                    withLargest.add(size);
                }
                customSizes = withLargest;
                AppFlags.applySizeIndex(activity, AppFlags.findSizeIndex(withLargest));
            } else if (AppFlags.appendFhdSize) {
                // Appends 1920x1080 to the list returned by getCustomSizes and selects it as the
                // last index.
                ArrayList customSizes = StartActivity.customSizes = activity.formatParser.getCustomSizes();
                PreviewSize size = new PreviewSize();
                size.width = 1920;
                size.height = 1080;
                customSizes.add(size);
                AppFlags.applySizeIndex(activity, StartActivity.customSizes.size() - 1);
            } else {
                ArrayList customSizes = activity.formatParser.getCustomSizes();
                StartActivity.customSizes = customSizes;
                AppFlags.applySizeIndex(activity, customSizes != null && !customSizes.isEmpty() ? StartActivity.customSizes.size() - 1 : 0);
            }
        }
    }

    /**
     * Builds a PreviewSize from two dimensions, so the fixed size lists above need one call per
     * entry.
     */
    public static PreviewSize createSize(int width, int height) {
        PreviewSize size = new PreviewSize();
        size.width = width;
        size.height = height;
        return size;
    }

    /**
     * Returns "null" for a missing device so logging keeps working after a detach. IDs are
     * lowercase hex without padding, for example vendor 255 gives "vid=0xff"; class, subclass and
     * protocol are decimal.
     */
    public static String describeDevice(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return "null";
        }
        return "vid=0x" + Integer.toHexString(usbDevice.getVendorId())
                + ",pid=0x" + Integer.toHexString(usbDevice.getProductId())
                + ",cls=" + usbDevice.getDeviceClass()
                + ",sub=" + usbDevice.getDeviceSubclass()
                + ",proto=" + usbDevice.getDeviceProtocol();
    }

    /**
     * Marks the camera attached, bumps the generation, queues the connected UI and derives the
     * per-device mode flags from the vendor and product IDs. Both usbDevice and usbMonitor must be
     * non-null here. wideMode is reset to false until applySupportedFormats decides it.
     */
    public final void handleUsbAttached() {
        logTrace("handleUsbAttached");
        AppFlags.usbAttached = true;
        usbGeneration++;
        // The task gets the generation value after the increment, so it matches this attach.
        runUsbUiTask("attach show connected", new ActivityTaskRunnable(usbGeneration,1, this));

        int vid = usbDevice.getVendorId();
        int pid = usbDevice.getProductId();
        AppFlags.nativeMode = 7119   == vid && 2837  == pid;
        AppFlags.wideMode = false;
        AppFlags.fixedSizesByProduct = 13468   == vid;
        AppFlags.vendor3034Product22595 = 3034 == vid && 22595  == pid;
        AppFlags.appendFhdSize = 3141 == vid && 25771  == pid;
        // Records the current permission state, then asks the monitor for permission whatever that
        // state is.
        AppFlags.usbPermitted = usbMonitor.hasPermission(usbDevice);
        usbMonitor.requestPermission(usbDevice);
    }

    /**
     * Keeps only the last five digits of the millisecond clock, so 123456789 logs as 56789, then
     * adds the attach flag, generation and device for each trace.
     */
    public final void logTrace(String message) {
        String text = System.currentTimeMillis() % 100000
                + " " + message
                + " | attach=" + AppFlags.usbAttached
                + ", gen=" + usbGeneration
                + ", cameraDevice=" + describeDevice(usbDevice);
        AppLog.info("USB_HOME_TRACE " + text);
    }

    /**
     * Removes the queued camera start, clears the pending flag so a new start can be scheduled,
     * then runs UI task 0 on the main thread. Handler.removeCallbacks may be called from any
     * thread.
     */
    public final void resetCameraStartGate() {
        logTrace("resetCameraStartGate enter main=" + (Looper.myLooper() == Looper.getMainLooper()));
        if (cameraStartGate != null) {
            handler.removeCallbacks(cameraStartGate);
            cameraStartGate = null;
        }

        cameraStartPending = false;
        runUsbUiTask("reset camera start gate", new StartActivityUiTask(this,0));
        logTrace("resetCameraStartGate exit");
    }

    /**
     * Runs the action at once when already on the main looper, otherwise posts it through
     * runOnUiThread wrapped with the reason.
     */
    public final void runUsbUiTask(String reason, Runnable action) {
        boolean main = Looper.myLooper() == Looper.getMainLooper();
        logTrace("runUsbUiTask reason=" + reason + ", main=" + main);
        if (main) {
            action.run();
        } else {
            runOnUiThread(new UsbTask(this, reason, action,7));
        }
    }

    /**
     * Removes the pending disconnected watch first, so it cannot run after the connected look is
     * shown.
     */
    public final void showUsbConnectedState() {
        logTrace("showUsbConnectedState");
        cancelDisconnectedWatch();
        disconnectText.setVisibility(View.GONE);
        connectText.setVisibility(View.VISIBLE);
        logTrace("connected ui visible connect=" + (connectText.getVisibility() == View.VISIBLE)
                + ", disconnect=" + (disconnectText.getVisibility() == View.VISIBLE));
    }

    /**
     * Puts the screen back to its disconnected look: stops any camera frame animation, swaps the
     * texts, resets and re-enables the camera button, restarts the connect animation and queues a
     * watch to run after 1000 ms. It changes views, so it belongs on the main thread.
     */
    public final void showUsbDisconnectedState() {
        logTrace("showUsbDisconnectedState");
        if (cameraFrameAnimation != null) {
            logTrace("stopCameraFrameAnimation");
            cameraFrameAnimation.stop();
            cameraFrameAnimation = null;
        }

        connectText.setVisibility(View.GONE);
        disconnectText.setVisibility(View.VISIBLE);
        cameraButton.clearAnimation();
        cameraButton.setImageDrawable(null);
        cameraButton.setImageResource(R.drawable.weichairu);
        cameraButton.setEnabled(true);
        animImage.setImageDrawable(null);
        startConnectAnimation();
        logTrace("scheduleDisconnectedWatch");
        // Removing the old watch before posting keeps at most one watch queued.
        cancelDisconnectedWatch();
        disconnectedWatch = new MultiRunnable(this, 18);
        handler.postDelayed(disconnectedWatch, 1000);
        logTrace("disconnected ui visible connect=" + (connectText.getVisibility() == View.VISIBLE)
                + ", disconnect=" + (disconnectText.getVisibility() == View.VISIBLE));
    }

    /**
     * The background resource must turn out to be an AnimationDrawable, or the cast throws
     * ClassCastException; the reference is kept so onDestroy can clear its callback.
     */
    public final void startConnectAnimation() {
        logTrace("startAnim");
        animImage.setBackgroundResource(R.drawable.usb_connect_frame_animation);
        connectFrameAnimation = (AnimationDrawable) animImage.getBackground();
        connectText.setVisibility(View.GONE);
        disconnectText.setVisibility(View.VISIBLE);
        connectFrameAnimation.start();
    }

    /**
     * Queues the camera start behind a delay: 2400 ms the first time and 300 ms once
     * animationShown is set. Detach and a failed verify clear animationShown, so the long delay
     * comes back after a reconnect. A second call while one is pending returns at once.
     */
    public final void scheduleCameraStart() {
        if (cameraStartPending) {
            return;
        }
        cameraStartPending = true;
        // The icon is disabled to block repeat taps and is handed to the runnable that runs after
        // the delay.
        View cameraIcon = findViewById(R.id.iv_camera);
        cameraIcon.setEnabled(false);
        long delayMillis = AppFlags.animationShown ? 300 : 2400;
        AppFlags.animationShown = true;
        // Any older start still queued is removed, so only the newest one can fire.
        if (cameraStartGate != null) {
            handler.removeCallbacks(cameraStartGate);
            cameraStartGate = null;
        }

        cameraStartGate = new CameraStartRunnable(this, 14, cameraIcon);
        handler.postDelayed(cameraStartGate, delayMillis);
    }

    /**
     * Scans again and, if no matching camera is found, clears the USB flags and the device, resets
     * the start gate and shows the missing-device UI. Unlike handleUsbDetached it does not bump
     * the generation, remove queued animation work or empty the size lists.
     */
    public final void verifyUsbAfterAnimation(int generation, String source) {
        logTrace("verifyUsbAfterAnimation start reason=" + source + ", generation=" + generation + ", current=" + usbGeneration);
        boolean hasDevice = hasUsbCamera();
        logTrace("verifyUsbAfterAnimation result hasDevice=" + hasDevice + ", generation=" + generation + ", current=" + usbGeneration);
        if (!hasDevice) {
            AppFlags.usbAttached = false;
            AppFlags.usbPermitted = false;
            AppFlags.animationShown = false;
            usbDevice = null;
            resetCameraStartGate();
            runUsbUiTask("verify missing device", new StartActivityUiTask(this,1));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_camera) {
            logTrace("camera click before scan");
            // When no attach event has been seen but a scan finds a camera, hasUsbCamera has
            // already set usbDevice, which handleUsbAttached needs to read the IDs.
            if (!AppFlags.usbAttached && hasUsbCamera()) {
                logTrace("camera click scan found device");
                handleUsbAttached();
            }

            logTrace("camera click after scan isAttach=" + AppFlags.usbAttached);
            if (AppFlags.usbAttached) {
                // Only CAMERA is requested, so the background-location and notification moves
                // below only change anything if those names are in the list.
                List requestPermissions = PermissionHelper.toList(Arrays.copyOf(new String[]{"android.permission.CAMERA"}, 1));

                // LinkedHashSet keeps the order permissions were added and drops duplicates.
                AbstractCollection normal = new LinkedHashSet();
                AbstractCollection special = new LinkedHashSet();
                int osVersion = Build.VERSION.SDK_INT;
                int targetSdk = getApplicationInfo().targetSdkVersion;

                for (Object permission : requestPermissions) {
                    String perm = (String) permission;
                    if (PermissionSets.SPECIAL_PERMISSIONS.contains(perm)) {
                        special.add(perm);
                    } else {
                        normal.add(perm);
                    }
                }

                boolean needBackgroundLocation = special.contains("android.permission.ACCESS_BACKGROUND_LOCATION");
                // Background location is moved to the normal set on API 29, and on API 30 when the
                // app targets below 30.
                if (needBackgroundLocation && (osVersion == Build.VERSION_CODES.Q || (osVersion == Build.VERSION_CODES.R && targetSdk < Build.VERSION_CODES.R))) {
                    special.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                    normal.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                }

                boolean needNotification = special.contains("android.permission.POST_NOTIFICATIONS");
                // Notifications are moved to the normal set only when both the OS and the target
                // SDK are 33 or higher.
                if (needNotification && osVersion >= Build.VERSION_CODES.TIRAMISU && targetSdk >= Build.VERSION_CODES.TIRAMISU) {
                    special.remove("android.permission.POST_NOTIFICATIONS");
                    normal.add("android.permission.POST_NOTIFICATIONS");
                }

                // Holds all state for the request: the result sets start empty, and
                // originalOrientation is -1 until it is set below.
                AlertParams permissionRequest = new AlertParams();
                permissionRequest.originalOrientation = -1;
                permissionRequest.positiveTextOrGranted = new LinkedHashSet();
                permissionRequest.denied = new LinkedHashSet();
                permissionRequest.rationale = new LinkedHashSet();
                permissionRequest.neverAsk = new LinkedHashSet();
                permissionRequest.messageOrPending = new LinkedHashSet();
                permissionRequest.positiveListenerOrSettingsShown = new LinkedHashSet();
                permissionRequest.skipped = new LinkedHashSet();
                permissionRequest.activity = this;
                permissionRequest.normalPermissions = normal;
                permissionRequest.specialPermissions = special;
                permissionRequest.grantedListener = new PermissionResultHandler(this);
                permissionRequest.deniedListener = new PermissionResultHandler(this);
                permissionRequest.rationaleListener = new PermissionResultHandler(this);

                // Lock the current orientation while the request runs
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    // The requested orientation is saved in originalOrientation first; portrait
                    // locks to sensor portrait, landscape to sensor landscape, anything else
                    // leaves it unchanged.
                    permissionRequest.originalOrientation = permissionRequest.getActivity().getRequestedOrientation();
                    int configOrientation = permissionRequest.getActivity().getResources().getConfiguration().orientation;
                    if (configOrientation != Configuration.ORIENTATION_PORTRAIT) {
                        if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                            permissionRequest.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    } else {
                        permissionRequest.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                }

                // The steps are linked in the order 4, 0, 6, 7, 3, 2, 5, 1 through their next
                // fields; only the head is run here, and the later steps are reached through those
                // links.
                PermissionTask firstStep = new PermissionStepRunnable(permissionRequest, 4);
                PermissionTask secondStep = new PermissionStepRunnable(permissionRequest, 0);
                firstStep.next = secondStep;
                PermissionTask thirdStep = new PermissionStepRunnable(permissionRequest, 6);
                secondStep.next = thirdStep;
                PermissionTask fourthStep = new PermissionStepRunnable(permissionRequest, 7);
                thirdStep.next = fourthStep;
                PermissionTask fifthStep = new PermissionStepRunnable(permissionRequest, 3);
                fourthStep.next = fifthStep;
                PermissionTask sixthStep = new PermissionStepRunnable(permissionRequest, 2);
                fifthStep.next = sixthStep;
                PermissionTask seventhStep = new PermissionStepRunnable(permissionRequest, 5);
                sixthStep.next = seventhStep;
                seventhStep.next = new PermissionStepRunnable(permissionRequest, 1);
                firstStep.run();
            } else {
                // With no camera found, an alert with one OK button is shown and a task that
                // dismisses it is posted for 3000 ms later.
                DialogBuilder alertBuilder = new DialogBuilder(this);
                alertBuilder.setTitle(getString(R.string.text_alert));
                String message = getString(R.string.text_no_usbcamera);
                AlertParams params = alertBuilder.params;
                params.messageOrPending = message;
                String okText = getString(R.string.text_yes);
                DismissDialogListener okListener = new DismissDialogListener(1);
                params.positiveTextOrGranted = okText;
                params.positiveListenerOrSettingsShown = okListener;
                AppDialog dialog = alertBuilder.create();
                dialog.show();
                handler.postDelayed(new DismissDialogTask(dialog, 1), 3000);
            }
        } else if (id == R.id.iv_setting) {
            startActivity(new Intent(this, SetActivity.class));
        } else if (id == R.id.iv_media) {
            startActivity(new Intent(this, MediaActivity.class));
        } else if (id == R.id.iv_app) {
            // Looks up the manual path for the current locale and falls back to English when none
            // is found; if both lookups give null, the extra is null.
            Locale currentLocale = getResources().getConfiguration().locale;
            String pdfPath = this.pdfPaths.getIntroduction(currentLocale);

            if (pdfPath == null) {
                pdfPath = this.pdfPaths.getIntroduction(new Locale("en"));
            }
            Intent intent = new Intent(this, PdfViewerActivity.class);
            intent.putExtra("pdfPath", pdfPath);
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions takes a value and a mask, so these calls turn on the custom view
            // and turn off home, title and logo one at a time.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO);
            ActionBarContainer currentContainer = actionBar.containerView;

            ViewCompatHelper.setElevation(currentContainer, 0.0f);

            View logoView = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.startactivity_actionbar, actionBar.toolbarWrapper.toolbar, false);
            actionBar.toolbarWrapper.setCustomView(logoView);
        }

        setContentView(R.layout.activity_start);
        View mainLayout = findViewById(R.id.start_root);

        int left = mainLayout.getPaddingLeft();
        int top = mainLayout.getPaddingTop();
        int right = mainLayout.getPaddingRight();
        int bottom = mainLayout.getPaddingBottom();
        // The layout's own paddings are read before any insets are applied and given to the
        // listener.
        TopInsetPaddingListener insetsListener = new TopInsetPaddingListener(left, top, right, bottom);

        ViewCompatHelper.setWindowInsetsListener(mainLayout, insetsListener);
        InsetsRequester.requestApplyInsets(mainLayout);

        // If the asset is missing or not valid JSON, the exception is swallowed and target stays
        // unset.
        TypedDelegate loadedPdfPaths = new TypedDelegate(27, false);
        try {
            InputStream inputStream = getAssets().open("pdf_paths.json");
            // The buffer is sized from available(), and one read call fills it.
            byte[] buffer = new byte[inputStream.available()];
            int bytesRead = inputStream.read(buffer);
            inputStream.close();
            // An empty file gives zero bytes read, and target stays unset.
            if (bytesRead > 0) {
                String jsonString = new String(buffer, StandardCharsets.UTF_8);
                loadedPdfPaths.target = new JSONObject(jsonString);
            }
        } catch (IOException | JSONException ignored) {
        }

        this.pdfPaths = loadedPdfPaths;
        // Set before anything in this class posts delayed work.
        handler = MainHandler.handler;

        cameraButton = findViewById(R.id.iv_camera);
        ImageView settingButton = findViewById(R.id.iv_setting);
        ImageView mediaButton = findViewById(R.id.iv_media);
        ImageView pdfButton = findViewById(R.id.iv_app);
        animImage = findViewById(R.id.iv_anim);
        disconnectText = findViewById(R.id.tv_disconnect);
        connectText = findViewById(R.id.tv_connect);

        cameraButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        mediaButton.setOnClickListener(this);
        pdfButton.setOnClickListener(this);

        // The screen always starts in the disconnected look until an attach is handled.
        startConnectAnimation();

        logTrace("initView startAnim");

        // hasUsbCamera returns false until this monitor exists, and onStart registers it
        // afterwards.
        usbMonitor = new USBMonitor(this, usbDeviceListener);

        privacyLauncher = registerForActivityResult(new ActivityResultContract(4), new PermissionResultHandler(this));
        SharedPreferences privacyPrefs = getSharedPreferences("PRIVACY_SP", MODE_PRIVATE);
        boolean privacyAccepted = privacyPrefs.getBoolean("PRIVACY_SP_KEY", false);
        // The privacy screen is launched on every create until the preference is true.
        if (!privacyAccepted) {
            Intent intent = new Intent(this, PrivacyActivity.class);
            intent.putExtra("isChinese", "zh".equals(Locale.getDefault().getLanguage()));
            privacyLauncher.launch(intent);
        }

        SharedPreferences onboardingPrefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        boolean onboardingDone = onboardingPrefs.getBoolean("onboarding_done", false);
        if (!onboardingDone) {
            FragmentHost host = (FragmentHost) supportFragmentManager.fragmentHost;
            FragmentManager fragmentManager = host.fragmentManager;
            // The tag lookup keeps a recreated activity from adding a second onboarding fragment.
            if (fragmentManager.findFragmentByTag("onboarding") == null) {
                OnboardingFragment onboardingFragment = new OnboardingFragment();
                FragmentTransaction transaction = new FragmentTransaction(fragmentManager);
                transaction.add(android.R.id.content, onboardingFragment, "onboarding");
                // Adding to the back stack is refused when the transaction does not allow it.
                if (!transaction.allowAddToBackStack) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                // With the back-stack entry, Back removes the onboarding fragment.
                transaction.addToBackStack = true;
                transaction.backStackName = null;
                transaction.commit();
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (this.usbMonitor != null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            this.usbMonitor.destroy();
            this.usbMonitor = null;
        }

        if (cameraStartGate != null) {
            handler.removeCallbacks(cameraStartGate);
            cameraStartGate = null;
        }
        cancelPendingCallbacks();
        cancelDisconnectedWatch();
        handler.removeCallbacksAndMessages(null);
        connectFrameAnimation.setCallback(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraStartPending = false;
        logTrace("onResume");
    }

    @Override
    public final void onStart() {
        boolean codeExecuted = usbMonitorRegistered;
        logTrace("onStart codeExecuted=" + codeExecuted);
        if (!usbMonitorRegistered) {
            usbMonitor.register();
            usbMonitorRegistered = true;
            logTrace("usbMonitor registered");
        }
        super.onStart();
    }

    /**
     * Removes the watch and nulls it, so a later schedule or a second cancel finds nothing left to
     * remove.
     */
    public final void cancelDisconnectedWatch() {
        if (disconnectedWatch != null) {
            logTrace("cancelDisconnectedWatch");
            handler.removeCallbacks(disconnectedWatch);
            disconnectedWatch = null;
        }
    }

    /**
     * Removes the queued camera animation and the post-animation USB check. The camera frame
     * animation is stopped by UI task 3 on the main thread rather than here, so the field is not
     * cleared in this method.
     */
    public final void cancelPendingCallbacks() {
        if (pendingCameraAnim != null) {
            logTrace("cancelPendingCameraAnim");
            handler.removeCallbacks(pendingCameraAnim);
            pendingCameraAnim = null;
        }
        if (postAnimationUsbCheck != null) {
            logTrace("cancelPostAnimationUsbCheck");
            handler.removeCallbacks(postAnimationUsbCheck);
            postAnimationUsbCheck = null;
        }
        if (cameraFrameAnimation != null) {
            runUsbUiTask("stop camera frame animation", new StartActivityUiTask(this,3));
        }
    }

    /**
     * Lists devices matching the first device filter and takes the first one as usbDevice, even
     * when the class check then fails. It accepts class 239 with subclass 1 or 2, or class 0 with
     * subclass 4 and protocol 7; for example class 0, subclass 4, protocol 1 gives false. With no
     * devices, usbDevice keeps its old value.
     */
    public final boolean hasUsbCamera() {
        if (usbMonitor == null) {
            logTrace("checkUsbDevice usbMonitor=null");
            return false;
        }
        // get(0) needs at least one filter from the device filter resource.
        List filters = DeviceFilter.getDeviceFilters(this);
        ArrayList existedDevices = usbMonitor.getDeviceList((DeviceFilter) filters.get(0));
        logTrace("checkUsbDevice count=" + existedDevices.size());
        if (!existedDevices.isEmpty()) {
            usbDevice = (UsbDevice) existedDevices.get(0);
            logTrace("checkUsbDevice first=" + describeDevice(usbDevice));
            int usbClass = usbDevice.getDeviceClass();
            int usbSubClass = usbDevice.getDeviceSubclass();
            int usbProtocol = usbDevice.getDeviceProtocol();
            // Accept class 239 with subclass 1 or 2, or class 0 with subclass 4 and protocol 7
            if (usbClass == UsbConstants.USB_CLASS_MISC) {
                if (usbSubClass == 1 || usbSubClass == 2) {
                    return true;
                }
            } else if (usbClass == UsbConstants.USB_CLASS_PER_INTERFACE) {
                return usbSubClass == 4 && usbProtocol == 7;
            }
        }
        logTrace("checkUsbDevice false");
        return false;
    }

}
