/*
 * One class serves many unrelated callbacks. Each constructor stores a type code and a target, and
 * each method casts target to the object its purpose needs, so a method works only on a delegate
 * built for that purpose and otherwise throws ClassCastException. The SequenceLoader methods
 * combine an array of loaders, the USB callbacks drive a StartActivity, the load callbacks finish
 * or refresh a TimeSyncTask, and create builds a ViewModel from ModelInitializer entries.
 * notifyReady and publishList also branch on type.
 */
package widget;

import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.teltaro.icamera.ImagePagerActivity;
import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.StartActivity;
import com.serenegiant.usb.UVCCamera;

import app.callback.ImagePagerRefreshTask;
import app.callback.MediaListUpdateTask;
import app.media.TaggedCallback;
import audio.Api29Attributes;
import audio.Api32Attributes;
import audio.AudioAttributesSpec;
import audio.AudioEventDispatcher;
import audio.AudioEventTask;
import audio.CodecAudioRenderer;
import config.AppFlags;
import content.PlatformContentInfo;
import dash.DashSource;
import dash.TimeSyncTask;
import input.EditTextHelper;
import loader.LoadCallback;
import loader.LoadRunner;
import loader.LoadTask;
import model.ExtrasBundle;
import model.ModelInitializer;
import permission.Permissions;
import retry.ErrorAction;
import source.SequenceLoader;
import support.ObjectFactory;
import task.SwitchRunnable;
import text.TextViewHelper;
import util.FlagBuilder;
import util.Platform;
import util.Shared;
import video.DisplaySource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelFactory;
import com.serenegiant.usb.OnDeviceConnectListener;
import com.serenegiant.usb.UsbControlBlock;
import model.ModelOrContentProvider;
import tasks.TargetTask;

public class TypedDelegate implements PageEventListener, LoadCallback, DisplaySource, OnDeviceConnectListener, SequenceLoader, ViewModelFactory {
    /**
     * notifyReady and publishList branch on this code (19 versus any other value); the
     * constructors set codes such as 4, 5, 9, 10, 15 and 25.
     */
    public final int type;
    /**
     * The object every method works on; its runtime class must match what the called method casts
     * it to.
     */
    public Object target;

    /**
     * Leaves target null, so any method that dereferences it fails until target is set; isUndo is
     * not stored.
     */
    public TypedDelegate(int type, boolean isUndo) {
        this.type = type;
    }

    private final void handleSessions(ArrayList sessions) {
    }

    private final void handleItems(List items) {
    }


    public void notifyStateChanged(int flag, boolean condition) {
        // Target must be the FlagBuilder made by the type 12 constructor.
        FlagBuilder flagBuilder = (FlagBuilder) this.target;
        if (condition) {
            flagBuilder.add(flag);
            return;
        }
        // A false condition adds nothing; the getClass call only throws when target is null.
        flagBuilder.getClass();
    }


    @Override
    public void seekAll(long positionUs) {
        // Forwards the seek to each loader in array order.
        for (SequenceLoader loader : (SequenceLoader[]) this.target) {
            loader.seekAll(positionUs);
        }
    }


    public String getIntroduction(Locale locale) {
        // Picks the key in the languages object: zh with TW or HK gives zh_TW, other zh gives zh,
        // any language with country CN gives zh (en_CN gives zh), and every other locale keeps its
        // bare language code (fr_FR gives fr).
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language)) {
            language = "TW".equals(country) || "HK".equals(country) ? "zh_TW" : "zh";

        } else if ("CN".equals(country)) {
            language = "zh";

        }

        // A missing languages object, language entry or introduce field throws JSONException,
        // which turns into a null result.
        try {
            JSONObject languages = ((JSONObject) this.target).getJSONObject("languages");
            return languages.getJSONObject(language).getString("introduce");

        } catch (JSONException e) {
            return null;
        }
    }


    public boolean hasConnection() {
        return ((UsbDeviceConnection) this.target) != null;
    }


    public void notifyReady() {
        // Type 19 means target is an ImagePagerActivity, and a refresh task is posted to it; any
        // other type treats target as a MediaActivity and sends message 0 on its handler.
        switch (this.type) {
            case 19:
                Handler handler = ((ImagePagerActivity) this.target).handler;
                ImagePagerRefreshTask imagePagerRefreshTask = new ImagePagerRefreshTask(
                        this, 0);
                handler.post(imagePagerRefreshTask);
                break;

            default:
                ((MediaActivity) this.target).handler.sendEmptyMessage(0);

                break;
        }
    }


    public void onAudioSinkError(Exception exc) {
        Shared.warn("MediaCodecAudioRenderer", "Audio sink error", exc);
        // Logs first, then reports the error through the renderer's event dispatcher on that
        // dispatcher's handler; when there is no handler, the error is only logged.
        AudioEventDispatcher dispatcher = ((CodecAudioRenderer) this.target).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            handler.post(new AudioEventTask(dispatcher, exc, 6));
        }
    }


    public void publishList(ArrayList list) {
        // Same split as notifyReady: type 19 posts a SwitchRunnable with code 11 to the
        // ImagePagerActivity, and other types post a MediaListUpdateTask to the MediaActivity;
        // both carry the list.
        switch (this.type) {
            case 19:
                Handler handler = ((ImagePagerActivity) this.target).handler;
                SwitchRunnable switchRunnable = new SwitchRunnable(
                        this, 11, list);
                handler.post(switchRunnable);
                break;

            default:
                Handler mediaHandler = ((MediaActivity) this.target).handler;
                MediaListUpdateTask mediaListUpdateTask = new MediaListUpdateTask(
                        this, list, 0);
                mediaHandler.post(mediaListUpdateTask);
                break;
        }
    }


    public ArrayList filterKnown(List list) {
        // Checks each item against the HashSet from the type 26 constructor and keeps input order
        // and duplicates: [a, b, a] with {a} gives [a, a]. Elements must be Strings.
        ArrayList known = new ArrayList<>();
        for (String item : (List<String>) list) {
            if (((HashSet) this.target).contains(item)) {
                known.add(item);
            }
        }
        return known;
    }


    @Override // source.SequenceLoader
    public boolean isAnyPending() {
        // Returns at the first pending loader; an empty array gives false.
        for (SequenceLoader loader : (SequenceLoader[]) this.target) {
            if (loader.isAnyPending()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDisconnect(UsbDevice usbDevice, UsbControlBlock controlBlock) {
        // Target is the StartActivity, and each USB event is logged with the device description
        // before any handling.
        StartActivity startActivity = (StartActivity) this.target;
        startActivity.logTrace("onDisconnect event device=" + StartActivity.describeDevice(usbDevice));
        // A disconnect counts as a detach only while AppFlags.usbAttached is false.
        if (!AppFlags.usbAttached) {
            StartActivity.handleUsbDetached(startActivity);
        }
    }


    /**
     * Always throws; only the overload that takes extras builds models.
     */
    @Override
    public ViewModel create(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }


    @Override
    public void onDetach(UsbDevice usbDevice) {
        StartActivity startActivity = (StartActivity) this.target;
        startActivity.logTrace("onDetach event device=" + StartActivity.describeDevice(usbDevice));
        // Unlike onDisconnect, a detach is handled whatever the attached flag says.
        StartActivity.handleUsbDetached(startActivity);
    }


    @Override
    public void onConnect(UsbDevice usbDevice, UsbControlBlock controlBlock, boolean createNew) {
        StartActivity startActivity = (StartActivity) this.target;
        startActivity.logTrace("onConnect event device=" + StartActivity.describeDevice(usbDevice) + ", createNew=" + createNew);
        // Needs a USB monitor, the attached flag, a selected device and a USB camera; if any is
        // missing, the connect is only logged as ignored.
        if (startActivity.usbMonitor != null && AppFlags.usbAttached && startActivity.usbDevice != null && startActivity.hasUsbCamera()) {
            if (usbDevice == null || !usbDevice.equals(startActivity.usbDevice)) {
                startActivity.logTrace("onConnect ignored: callback device is not the selected camera");
                return;
            }
            // The permission flag is refreshed on each matching connect, before the probe.
            AppFlags.usbPermitted = startActivity.usbMonitor.hasPermission(usbDevice);
            // A short-lived camera is opened on the control block only to read its supported
            // formats. The finally block releases it whether open succeeds or not, and a failed
            // open returns before the camera-start check.
            UVCCamera camera = new UVCCamera();
            try {
                StartActivity.applySupportedFormats(startActivity, camera.open(controlBlock));
            } catch (RuntimeException e) {
                startActivity.logTrace("onConnect query supported sizes failed: " + e.getMessage());
                return;
            } finally {
                try {
                    camera.release();
                } catch (RuntimeException ignored) {
                    // releasing the probe camera is best effort
                }
            }
            // Starts the camera at most once. It requires the stored privacy consent and a granted
            // CAMERA permission. The flag is set after scheduling, so later connects skip this.
            if (!AppFlags.cameraStarted && startActivity.getSharedPreferences("PRIVACY_SP", Context.MODE_PRIVATE).getBoolean("PRIVACY_SP_KEY", false) && Permissions.check(startActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                startActivity.scheduleCameraStart();
                AppFlags.cameraStarted = true;
            }
            return;
        }
        startActivity.logTrace("onConnect ignored detached or empty list");
    }


    @Override
    public void onIndexChanged(int index) {
    }


    @Override
    public long getNextTime() {
        // Earliest next time across the loaders, skipping any that report Long.MIN_VALUE: [300,
        // MIN_VALUE, 120] gives 120, and an empty array or all MIN_VALUE gives MIN_VALUE.
        long minTime = Long.MAX_VALUE;
        for (SequenceLoader loader : (SequenceLoader[]) this.target) {
            long nextTime = loader.getNextTime();
            if (nextTime != Long.MIN_VALUE) {
                minTime = Math.min(minTime, nextTime);
            }
        }
        return minTime == Long.MAX_VALUE ? Long.MIN_VALUE : minTime;
    }


    @Override
    public ErrorAction onLoadError(LoadTask task, IOException error, int errorCount) {
        DashSource dashSource = ((TimeSyncTask) this.target).mediaSource;
        Shared.warn("DashMediaSource", "Failed to resolve time offset.", error);
        // A failed time sync triggers update(true), and DONT_RETRY ends loading with no retry.
        dashSource.update(true);
        return LoadRunner.DONT_RETRY;
    }


    @Override
    public void onLoadCompleted(LoadTask task, long elapsedMs, long durationMs) {
        TimeSyncTask timeSyncTask = (TimeSyncTask) this.target;
        boolean synced;
        // Reads the shared synced flag under its lock, so a value written on another thread is
        // seen.
        synchronized (Shared.syncLock) {
            synced = Shared.synced;
        }
        // Not synced is handled like a load error: the failure is logged with a wrapped
        // ConcurrentModificationException, the source is updated, and complete is not called.
        if (!synced) {
            IOException error = new IOException(new ConcurrentModificationException());
            DashSource dashSource = timeSyncTask.mediaSource;
            Shared.warn("DashMediaSource", "Failed to resolve time offset.", error);
            dashSource.update(true);
            return;
        }
        timeSyncTask.complete();
    }


    @Override
    public void onWindowDisplay(TaggedCallback listener) {
        listener.onDisplayChanged(((WindowManager) this.target).getDefaultDisplay());
    }


    @Override
    public void onReset() {
    }


    @Override
    public void onScrollStateChanged(int state) {
    }


    @Override
    public ViewModel create(Class cls, ExtrasBundle extras) {
        ViewModel viewModel = null;
        // Matches on exact class equality, so an initializer for a superclass does not serve a
        // subclass.
        for (ModelInitializer initializer : (ModelInitializer[]) this.target) {
            // Keeps scanning after a match. The last match makes the model from the extras, and
            // no match throws below.
            if (initializer.modelClass.equals(cls)) {
                viewModel = initializer.initializer.apply(extras);
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        // An initializer that returns null counts as no match and also ends here.
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }


    @Override
    public long getStartTime() {
        // Same reduction as getNextTime, applied to start times.
        long minTime = Long.MAX_VALUE;
        for (SequenceLoader loader : (SequenceLoader[]) this.target) {
            long startTime = loader.getStartTime();
            if (startTime != Long.MIN_VALUE) {
                minTime = Math.min(minTime, startTime);
            }
        }
        return minTime == Long.MAX_VALUE ? Long.MIN_VALUE : minTime;
    }


    @Override
    public void onLoadCanceled(LoadTask task, long elapsedMs, long durationMs, boolean released) {
    }


    @Override
    public void onCancel(UsbDevice usbDevice) {
        ((StartActivity) this.target).logTrace("onCancel event device=" + StartActivity.describeDevice(usbDevice));
    }


    @Override
    public void onPageScrolled(int position, float offset) {
    }


    @Override
    public void onAttach(UsbDevice usbDevice) {
        StartActivity startActivity = (StartActivity) this.target;
        startActivity.logTrace("onAttach event device=" + StartActivity.describeDevice(usbDevice));
        // Only a USB camera device leads to handleUsbAttached; otherwise the event is only logged.
        if (startActivity.hasUsbCamera()) {
            startActivity.logTrace("onAttach checkUsbDevice=true");
            startActivity.handleUsbAttached();
            return;
        }
        startActivity.logTrace("onAttach checkUsbDevice=false");
    }


    @Override
    public boolean continueLoading(long positionUs) {
        boolean madeProgress = false;
        // Runs rounds until no loader advances. Each round loads every loader that is due at the
        // global next time or at or before positionUs. With next times 100 and 500 and positionUs
        // 200, only the first loads; once it is done, 500 becomes the minimum and the second
        // loads.
        while (true) {
            long nextTime = getNextTime();
            if (nextTime == Long.MIN_VALUE) {
                return madeProgress;
            }
            boolean progressThisRound = false;
            for (SequenceLoader loader : (SequenceLoader[]) this.target) {
                long loaderNextTime = loader.getNextTime();
                if (loaderNextTime == nextTime || (loaderNextTime != Long.MIN_VALUE && loaderNextTime <= positionUs)) {
                    progressThisRound |= loader.continueLoading(positionUs);
                }
            }
            madeProgress |= progressThisRound;
            // A round with no progress ends the loop, so due loaders that cannot advance do not
            // make it spin.
            if (!progressThisRound) {
                return madeProgress;
            }
        }
    }

    /**
     * General form, used by DelegatingListener; the caller chooses both type and target.
     */
    public TypedDelegate(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 15 keeps the built AudioAttributes. Capture policy is applied only on API 29 and up,
     * and spatialization only on API 32 and up, both checked through Platform.sdkInt.
     */
    public TypedDelegate(AudioAttributesSpec spec) {
        this.type = 15;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(spec.contentType).setFlags(spec.flags)
                .setUsage(spec.usage);
        if (Platform.sdkInt >= Build.VERSION_CODES.Q) {
            Api29Attributes.setCapturePolicy(builder, spec.capturePolicy);
        }
        if (Platform.sdkInt >= Build.VERSION_CODES.S_V2) {
            Api32Attributes.setSpatialization(builder, spec.spatialization);
        }
        this.target = builder.build();
    }

    public TypedDelegate(ModelInitializer[] initializers) {
        this.type = 25;
        this.target = initializers;
    }

    /**
     * Type 10 keeps a TextViewHelper for the view as target; type 9 below does the same with an
     * EditTextHelper.
     */
    public TypedDelegate(TextView view) {
        this.type = 10;
        this.target = new TextViewHelper(view);
    }

    public TypedDelegate(EditText text) {
        this.type = 9;
        this.target = new EditTextHelper(text);
    }

    public TypedDelegate(int type) {
        this.type = type;
        // Chooses the target by type: 12 gives the FlagBuilder for notifyStateChanged, 13 a
        // CopyOnWriteArrayList, 26 the HashSet that filterKnown reads, and any other type whatever
        // ObjectFactory.create() returns.
        switch (type) {
            case 12:
                this.target = new FlagBuilder();
                return;
            case 13:
                this.target = new CopyOnWriteArrayList<>();
                return;
            case 26:
                this.target = new HashSet<>();
                return;
            default:
                this.target = ObjectFactory.create();
                return;
        }
    }

    public TypedDelegate(Uri uri, ClipDescription description, Uri linkUri) {
        this.type = 5;
        // Type 5: on API 25 and up the target is a PlatformContentInfo; below that it is a
        // ModelOrContentProvider built with code 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.target = new PlatformContentInfo(uri, description, linkUri);
        } else {
            this.target = new ModelOrContentProvider(uri, description, linkUri, 12);
        }
    }

    public TypedDelegate(SideSheetBehavior behavior) {
        this.type = 4;
        this.target = behavior;
        new TargetTask(this, 12);
    }
}
