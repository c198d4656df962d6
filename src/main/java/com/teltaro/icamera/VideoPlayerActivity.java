/*
 * Plays a single video, whose address comes from the "video" intent extra, in an edge-to-edge
 * player screen with its own overlay of controls. onCreate builds the player engine, puts the item
 * straight into the engine's playlist state, attaches listeners and posts a repeating progress
 * updater on the main-thread handler. The controls and the system bars share the controlsVisible
 * flag: showControls sets it, updateSystemBars reads it, and scheduleHideControls posts a delayed
 * hide only while playback runs and no seek is in progress. onPause stops updates and asks the
 * engine to stop playing, onResume restarts both, and onDestroy releases the engine and clears the
 * player field.
 */
package com.teltaro.icamera;

import analytics.AnalyticsHub;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import tasks.TargetTask;
import tasks.MultiRunnable;
import androidx.lifecycle.LifecycleObserver;

import bandwidth.BandwidthEstimator;
import bandwidth.BandwidthSource;
import events.ListenerEntry;

import base.CameraBase;

import app.callback.VideoPlayerClickListener;
import app.callback.VideoPlayerEventListener;
import app.callback.VideoPlayerInsetsListener;
import app.callback.VideoPlayerSeekListener;

import collect.FrozenList;
import collect.ListFactory;

import com.google.android.exoplayer2.ui.PlayerView;

import compat.WindowControllerBase;

import events.EventAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import player.AudioFocusHandler;
import player.ClippingBuilder;
import player.ClippingSettings;
import player.DrmBuilder;
import player.DrmSettings;
import player.InvalidSeekException;
import player.LibraryInfo;
import player.LiveSettings;
import player.LocalSettings;
import player.ItemMetadata;
import player.PlayableItem;
import player.PlaybackSnapshot;
import player.PlayerBuilder;
import player.PlayerEngine;
import player.QueueTimeline;
import player.QueueUpdate;
import player.RequestInfo;
import player.SourceHolder;
import player.SourceSnapshot;

import source.ShuffledOrder;
import source.SourceNode;

import system.WindowQuirks;

import text.CueSet;

import util.Checks;
import util.Platform;
import util.ThreadHandler;

import viewcompat.InsetsControllerApi23;
import viewcompat.InsetsControllerApi26;
import viewcompat.InsetsControllerImpl;
import viewcompat.InsetsListenerSetter;
import viewcompat.ViewCompatHelper;
import viewcompat.InsetsRequester;

import windowcompat.DecorViewFlags;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends CameraBase implements LifecycleObserver {

    public PlayerView playerView;
    public ImageView playPauseButton, fullScreenButton, backButton;
    public TextView currentTimeText, totalTimeText;
    public SeekBar progressBar;
    public View controllerLayout;
    public View topLayout;

    /**
     * Created in onCreate and set to null at the end of onDestroy; later lifecycle callbacks check
     * for null before touching it.
     */
    public PlayerEngine player;

    /**
     * Bound to the main looper, so the progress updater and the hide task both run on the UI
     * thread and can touch views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * While true, scheduleHideControls posts no hide, so the controls stay up during a drag on the
     * seek bar.
     */
    public boolean userSeeking = false;
    /**
     * Read by updateSystemBars to choose between showing and hiding the system bars, so it must be
     * set before that call.
     */
    public boolean controlsVisible = true;
    /**
     * Delay in milliseconds before the controls hide, 5000 meaning five seconds after the last
     * scheduling.
     */
    private static final int AUTO_HIDE_DELAY = 5000;

    public final TargetTask hideControlsTask =
            new TargetTask(this, 20);

    public static final int UNSET_INDEX;

    static {
        UNSET_INDEX = 0;
    }

    public boolean resumeAfterSeek;

    public boolean progressUpdateScheduled = false;

    /**
     * Updated on each configuration change and used to pick the shrink or enlarge icon for the
     * full-screen button.
     */
    public boolean isLandscape = false;

    /**
     * Cancels any pending hide first, so at most one hide is queued and each call restarts the
     * five-second wait. Nothing is posted when the controls are already hidden, a seek is running,
     * there is no player, or the player is paused, so paused video keeps its controls.
     */
    public final void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        if (controlsVisible && !userSeeking && player != null && player.isPlaying()) {
            handler.postDelayed(hideControlsTask, AUTO_HIDE_DELAY);
        }
    }

    /**
     * Shows both overlay layouts, syncs the system bars to the new flag and then starts the
     * auto-hide timer; the flag must be set before updateSystemBars, which reads it.
     */
    public final void showControls() {
        topLayout.setVisibility(View.VISIBLE);
        controllerLayout.setVisibility(View.VISIBLE);
        controlsVisible = true;
        updateSystemBars();
        scheduleHideControls();
    }

    public final void hideSystemUi() {
        updateSystemBars();
    }

    /**
     * Builds a fresh window controller on each call, choosing the class by SDK level: R and newer
     * and below M both use InsetsControllerImpl but with a different third argument, O to Q use
     * the API 26 class, and M to N use the API 23 class. The bar behaviour and both appearances
     * are applied first, then the bars are shown or hidden to match controlsVisible.
     */
    public final void updateSystemBars() {
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        DecorViewFlags holder = new DecorViewFlags(decorView);
        WindowControllerBase controller;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller = new InsetsControllerImpl(window, holder, 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            controller = new InsetsControllerApi26(window, holder, 0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            controller = new InsetsControllerApi23(window, holder, 0);
        } else {
            controller = new InsetsControllerImpl(window, holder, 0);
        }

        controller.applyBarBehavior();
        controller.applyStatusAppearance();
        controller.applyNavigationAppearance();

        if (controlsVisible) {
            controller.showBars();
        } else {
            controller.hideBars();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean nowLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        isLandscape = nowLandscape;
        fullScreenButton.setImageResource(isLandscape ?
                R.drawable.icon_player_shrink : R.drawable.icon_player_enlarge);

        View root = findViewById(R.id.video_player_root);
        WeakHashMap viewTags = ViewCompatHelper.tags;
        InsetsRequester.requestApplyInsets(root);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edge-to-edge and a transparent status bar are set before setContentView so the layout is
        // drawn under the system bars from the start.
        WindowControllerBase.applyEdgeToEdge(getWindow());
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowQuirks.applyApi29Flags(getWindow());
        }

        setContentView(R.layout.video_player);

        playerView = findViewById(R.id.surfaceView);
        playPauseButton = findViewById(R.id.play_pause);
        fullScreenButton = findViewById(R.id.full_screen);
        backButton = findViewById(R.id.player_back);
        currentTimeText = findViewById(R.id.time_current);
        totalTimeText = findViewById(R.id.time_total);
        progressBar = findViewById(R.id.player_progress);
        topLayout = findViewById(R.id.toplayout);
        controllerLayout = findViewById(R.id.media_controller);

        View root = findViewById(R.id.video_player_root);
        // The listener gets the original layout heights of the top bar and the controller, taken
        // before any insets are applied, so it can add inset space to a fixed base height each
        // time insets change.
        VideoPlayerInsetsListener insetsListener = new VideoPlayerInsetsListener(this, topLayout.getLayoutParams().height, controllerLayout.getLayoutParams().height);
        WeakHashMap viewTags = ViewCompatHelper.tags;
        InsetsListenerSetter.setListener(root, insetsListener);
        InsetsRequester.requestApplyInsets(root);

        PlayerBuilder builder = new PlayerBuilder(this);
        // A builder may build only once: checkState throws if built is already set, and setting it
        // right after marks this builder as used.
        Checks.checkState(!builder.built);
        builder.built = true;
        player = new PlayerEngine(builder);
        playerView.setPlayer(player);
        String urlStr = getIntent().getStringExtra("video");

        // Without the extra, the player is created but given no media; listeners, click handlers
        // and the progress updater are still set up below.
        if (urlStr != null) {
            ClippingBuilder clipping = new ClippingBuilder();
            DrmBuilder drm = new DrmBuilder();
            List streamKeys = Collections.EMPTY_LIST;
            FrozenList subtitles = FrozenList.EMPTY;
            RequestInfo requestInfo = RequestInfo.EMPTY;
            Uri uri = Uri.parse(urlStr);

            // A DRM license address without a scheme id fails this check; a new DrmBuilder passes,
            // and since schemeId is null no DrmSettings is made below.
            Checks.checkState(drm.licenseUri == null || drm.schemeId != null);
            LocalSettings localSettings = null;
            if (uri != null) {
                DrmSettings drmSettings = null;
                if (drm.schemeId != null) {
                    drmSettings = new DrmSettings(drm);
                }
                LocalSettings settings = new LocalSettings(uri, null, drmSettings, null, streamKeys, null, subtitles, null);
                localSettings = settings;
            }
            final PlayableItem mediaItem = new PlayableItem("",
                    new ClippingSettings(clipping),
                    localSettings,
                    new LiveSettings(Platform.TIME_UNSET, Platform.TIME_UNSET, Platform.TIME_UNSET,
                            -3.4028235E38F, -3.4028235E38F),
                    ItemMetadata.EMPTY,
                    requestInfo);
            PlayerEngine engine = player;
            FrozenList items = ListFactory.of(mediaItem);
            // The lines from here to applySnapshot replace the engine's playlist with the one new
            // item: each item becomes a source, old entries are cleared, the shuffle order is
            // rebuilt, the new holders are added and the resulting state is sent to the worker
            // thread and applied locally.
            engine.checkThread();
            List sources = new ArrayList<>();
            for (int i = 0; i < items.length; i++)
                sources.add(engine.sourceFactory.create((PlayableItem) items.get(i)));
            engine.checkThread();
            engine.windowIndexOf(engine.playbackSnapshot);
            engine.getCurrentPosition();
            engine.pendingOperations++;
            ArrayList snapshots = engine.snapshots;
            // Clears every existing entry from the end and drops their indices from the shuffle
            // order. Indices below size are removed and the rest shift down by size; for example
            // with size 3, shuffled {3,1,4,0,2} gives remaining {0,1}, keeping the relative order
            // of the old indices 3 and 4.
            if (!snapshots.isEmpty()) {
                int size = snapshots.size();
                for (int i = size - 1; i >= 0; i--) {
                    snapshots.remove(i);
                }
                ShuffledOrder order = engine.shuffleOrder;
                int[] shuffled = order.shuffled;
                int[] remaining = new int[shuffled.length - size];
                int removed = 0;
                for (int i = 0; i < shuffled.length; i++) {
                    int index = shuffled[i];
                    if (index >= 0 && index < size) {
                        removed++;
                    } else {
                        remaining[(i - removed)] = (index >= 0 ? index - size : index);
                    }
                }

                // The new order gets a Random seeded from the old one, so the shuffle sequence
                // carries on from the previous generator.
                long seed = order.random.nextLong();
                engine.shuffleOrder = new ShuffledOrder(remaining, new Random(seed));
            }
            ArrayList holders = new ArrayList<>();
            for (int i = 0; i < sources.size(); i++) {
                SourceNode source = (SourceNode) sources.get(i);
                SourceHolder holder = new SourceHolder(source, engine.lazyPreparation);
                holders.add(holder);
                // Entries are inserted at index i so the snapshot list stays in the same order as
                // the holders sent to the worker.
                snapshots.add(i, new SourceSnapshot(holder.uid, holder.source.timeline));
            }
            // Makes room in the shuffle order for the new holders at the front, matching their
            // positions at the start of the snapshot list.
            engine.shuffleOrder = engine.shuffleOrder.insertFront(holders.size());
            QueueTimeline timeline = new QueueTimeline(snapshots, engine.shuffleOrder);
            if (!timeline.isEmpty() && -1 >= timeline.windowCount) {
                throw new InvalidSeekException();
            }
            // Depends on shuffleEnabled, so with shuffle on the first item played can differ from
            // index 0; -1 means the timeline has no first index.
            int firstIndex = timeline.getFirstIndex(engine.shuffleEnabled);

            PlaybackSnapshot masked = engine.maskTimeline(engine.playbackSnapshot, timeline,
                    engine.resolvePosition(timeline, firstIndex, Platform.TIME_UNSET));

            int state = masked.playbackState;
            // The state from maskTimeline is kept if there is no first index or it is already 1;
            // otherwise it becomes 4 when the timeline is empty or the index is out of range, and
            // 2 when there is a window to play.
            if (firstIndex != -1 && state != 1) {
                state = timeline.isEmpty() || firstIndex >= timeline.windowCount ? 4 : 2;
            }
            PlaybackSnapshot updated = masked.withState(state);
            // The worker receives the holders, the new shuffle order and the first index with an
            // unset start position, while applySnapshot updates the engine's own state; the
            // media-item-transition flag is true only when the playing entry's uid changed and the
            // old timeline was not empty.
            engine.worker.handler.obtainMessage(17, new QueueUpdate(holders, engine.shuffleOrder, firstIndex,
                    Platform.usToMs(Platform.TIME_UNSET))).sendToTarget();
            engine.applySnapshot(updated, 0, 1,
                    !engine.playbackSnapshot.playingEntry.uid.equals(updated.playingEntry.uid)
                            && !engine.playbackSnapshot.timeline.isEmpty(),
                    4, engine.positionUsOf(updated), -1, false);

            player.prepare();
            player.play();
        }
        PlayerEngine engine = player;
        VideoPlayerEventListener eventListener = new VideoPlayerEventListener(this);
        // Added after the initial queue setup, so it receives the events the engine sends from
        // this point on.
        engine.listeners.add(eventListener);

        // The flag keeps a second copy of the updater from being posted; onResume checks it the
        // same way.
        if (!progressUpdateScheduled) {
            progressUpdateScheduled = true;
            handler.post(progressUpdater);
        }

        // One listener class serves all four targets; the second argument selects which of the
        // four views it was attached to.
        playPauseButton.setOnClickListener(new VideoPlayerClickListener(this, 0));

        fullScreenButton.setOnClickListener(new VideoPlayerClickListener(this, 1));

        backButton.setOnClickListener(new VideoPlayerClickListener(this, 2));

        playerView.setOnClickListener(new VideoPlayerClickListener(this, 3));

        progressBar.setOnSeekBarChangeListener(new VideoPlayerSeekListener(this));

        showControls();
    }

    /**
     * An instance field initializer, so it is set when the activity is constructed, before
     * onCreate posts it.
     */
    public final MultiRunnable progressUpdater = new MultiRunnable(this, 19);

    /**
     * Integer division drops the milliseconds and minutes are not folded into hours: 125000 gives
     * "02:05" and 3700000 gives "61:40". The instance argument is not used.
     */
    public static String formatTime(VideoPlayerActivity instance, int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    @Override
    public final void onDestroy() {
        // Clears the flag and removes pending posts of both tasks so nothing touches views or the
        // player after teardown.
        progressUpdateScheduled = false;
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(hideControlsTask);
        PlayerEngine engine = player;
        if (engine != null) {
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(engine))).append(" [ExoPlayerLib/2.19.1] [")
                    .append(Platform.deviceInfo).append("] [");
            HashSet modules = LibraryInfo.modules;
            String modulesText;
            synchronized (LibraryInfo.class) {
                modulesText = LibraryInfo.modulesText;
            }
            Checks.logInfo("ExoPlayerImpl", builder.append(modulesText).append("]").toString());
            engine.checkThread();
            // The session audio track is released only below Lollipop; on newer versions this
            // block does nothing.
            if (Platform.sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                AudioTrack track = engine.sessionAudioTrack;
                if (track != null) {
                    track.release();
                    engine.sessionAudioTrack = null;
                }
            }
            engine.noisyReceiver.disable();
            AudioFocusHandler focus = engine.audioFocus;
            focus.playerControl = null;
            focus.abandonAudioFocus();
            // release returns false when the worker did not finish releasing; the listeners are
            // then sent event 10 before they are released.
            if (!engine.worker.release()) {
                engine.listeners.queueEvent(10, new EventAction(10));
            }
            engine.listeners.release();
            engine.updateHandler.handler.removeCallbacksAndMessages(null);
            BandwidthSource meter = engine.bandwidthMeter;
            AnalyticsHub analytics = engine.analytics;
            // Removing from a CopyOnWriteArrayList inside a for-each is allowed because the loop
            // walks a snapshot taken when it started; every entry holding the analytics object is
            // marked released and removed.
            CopyOnWriteArrayList<ListenerEntry> entries = ((BandwidthEstimator) meter).listeners.listeners;
            // Detach the analytics listener from the bandwidth meter
            for (ListenerEntry entry : entries) {
                if (entry.listener == analytics) {
                    entry.released = true;
                    entries.remove(entry);
                }
            }
            // The snapshot is forced to state 1 and its loading entry reset to the playing entry,
            // with buffered position set to the current position and total buffered time set to
            // zero, so the final state shows nothing buffered.
            PlaybackSnapshot current = engine.playbackSnapshot;
            if (current.offloadSleeping) {
                engine.playbackSnapshot = current.withEstimatedPosition();
            }
            PlaybackSnapshot idle = engine.playbackSnapshot.withState(1);
            engine.playbackSnapshot = idle;
            PlaybackSnapshot reset = idle.withLoadingEntry(idle.playingEntry);
            engine.playbackSnapshot = reset;
            reset.bufferedPositionUs = reset.positionUs;
            engine.playbackSnapshot.totalBufferedUs = 0L;
            AnalyticsHub collector = engine.analytics;
            ThreadHandler analyticsHandler = collector.handler;
            // Throws if the analytics collector has no handler; otherwise its release task is
            // queued on that handler rather than run here.
            Checks.checkNotNull(analyticsHandler);
            analyticsHandler.post(new TargetTask(collector, 16));
            engine.trackSelector.release();
            engine.detachSurface();
            Surface surface = engine.ownedSurface;
            if (surface != null) {
                surface.release();
                engine.ownedSurface = null;
            }
            engine.currentCues = CueSet.EMPTY;
            // Cleared only after every release step, so onPause and onResume skip the engine from
            // now on.
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        progressUpdateScheduled = false;
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(hideControlsTask);
        PlayerEngine engine = player;
        if (engine != null) {
            engine.checkThread();
            engine.updatePlayWhenReady(engine.audioFocus.updateFocus(engine.getPlaybackState(), false), 1, false);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Bars are synced again because returning to the window can change their visibility; the
        // progress updater is posted only if onPause or onDestroy cleared the flag.
        updateSystemBars();
        if (player != null) {
            player.play();
        }
        if (!progressUpdateScheduled) {
            progressUpdateScheduled = true;
            handler.post(progressUpdater);
        }
    }
}
