/*
 * Each public call first checks that it is on the engine's looper, then builds a changed copy of
 * playbackSnapshot, queues a numbered message for the Worker (counted in pendingOperations) and
 * applies the copy at once, so getters and listeners see the result before ExoPlayer acts. The
 * Worker runs those messages later on the same looper and lowers the count. ExoPlayer callbacks
 * then rebuild the snapshot from ExoPlayer's own positions and apply it again. applySnapshot
 * compares the old and new snapshots and reports only what differs. Play requests pass through
 * AudioFocusHandler.updateFocus first, and the noisy-audio receiver stays registered only while
 * playback is wanted.
 */
package player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.Surface;

import analytics.AnalyticsHub;

import app.media.PeriodId;

import bandwidth.BandwidthEstimator;
import bandwidth.BandwidthSource;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import playercore.PlayerEventRelay;

import source.ShuffledOrder;
import source.SourceNode;

import text.CueSet;

import util.Checks;
import util.Platform;
import util.ThreadHandler;

import videoevents.VideoEventDispatcher;
import playercore.PlayerEngineBase;

/**
 * The video player. It keeps the queue and the playback state the app sees (playbackSnapshot,
 * changed at once and sent to the listeners); its worker takes the queue (message 17), prepare
 * (0), play-when-ready (1) and seeks (3) in order and hands the loading, parsing and timing of the
 * media to ExoPlayer, whose state changes come back into the snapshot.
 */
public final class PlayerEngine extends PlayerEngineBase {
    /**
     * Becomes playingEntry when no queue entry applies: in the first snapshot, and in maskTimeline
     * when the resolved uid is not in the timeline.
     */
    public static final SourceSnapshot PLACEHOLDER = new SourceSnapshot(new Object(), null);

    public final Context context;
    public final Handler handler;
    public final ThreadHandler updateHandler;
    public final SourceNode.Factory sourceFactory = new SourceNode.Factory();
    /**
     * Passed to the first QueueTimeline built in the constructor.
     */
    public final ArrayList snapshots = new ArrayList();
    public ShuffledOrder shuffleOrder = new ShuffledOrder(new int[0], new Random());
    public boolean lazyPreparation;
    public boolean shuffleEnabled;
    /**
     * Raised by send and lowered by Worker.handleMessage. While it is above zero,
     * getCurrentPosition reports the masked position instead of ExoPlayer's.
     */
    public int pendingOperations;
    /**
     * Replaced only in the constructor and in applySnapshot. Callers change a copy and apply it,
     * so the old value stays intact for the comparison there.
     */
    public PlaybackSnapshot playbackSnapshot;
    public final AudioFocusHandler audioFocus;
    public final NoisyReceiver noisyReceiver = new NoisyReceiver();
    public final BandwidthSource bandwidthMeter;
    public final DefaultTrackSelector trackSelector;
    public final VideoEventDispatcher videoEvents;
    public final Worker worker;
    public AudioTrack sessionAudioTrack;
    public Surface ownedSurface;
    public CueSet currentCues = CueSet.EMPTY;

    public PlayerEngine(PlayerBuilder builder) {
        context = builder.context;
        // The calling thread's looper is used, or the main looper if that thread has none. The
        // handlers, analytics and ExoPlayer all share this looper, and checkThread compares
        // against it.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
        updateHandler = new ThreadHandler(looper);
        analytics = new AnalyticsHub(looper);
        BandwidthEstimator meter = new BandwidthEstimator();
        meter.listeners.add(analytics);
        bandwidthMeter = meter;
        trackSelector = new DefaultTrackSelector(context);
        // The engine passes itself as the player, so focus changes come back into
        // updatePlayWhenReady through the BasePlayer methods below.
        audioFocus = new AudioFocusHandler(context, handler, this);
        audioFocusHandler = audioFocus;
        videoEvents = new VideoEventDispatcher(handler, new PlayerEventRelay(this));
        // Starts idle (state 1) at position 0 on an empty timeline, with PLACEHOLDER as the
        // playing entry.
        playbackSnapshot = new PlaybackSnapshot(new QueueTimeline(snapshots, shuffleOrder), PLACEHOLDER, 0);
        // ExoPlayer gets the same looper, so its callbacks into Worker run on the engine's thread,
        // where they may touch playbackSnapshot without locking.
        worker = new Worker(new ExoPlayer.Builder(context).setTrackSelector(trackSelector).setLooper(looper).build());
        Checks.logInfo("ExoPlayerImpl", "Init " + Integer.toHexString(System.identityHashCode(this))
                + " [ExoPlayerLib/2.19.1] [" + Platform.deviceInfo + "]");
    }

    public void checkThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /**
     * A playing entry that is missing from the timeline (indexOf gives -1, e.g. PLACEHOLDER) is
     * reported as window 0.
     */
    public int windowIndexOf(PlaybackSnapshot snapshot) {
        return Math.max(snapshot.timeline.indexOf(snapshot.playingEntry.uid), 0);
    }

    public long positionUsOf(PlaybackSnapshot snapshot) {
        return snapshot.positionUs;
    }

    /** The entry uid and position in us to play from; the first window when index is -1. */
    public Pair<Object, Long> resolvePosition(QueueTimeline timeline, int windowIndex, long windowPositionMs) {
        // Milliseconds become microseconds, e.g. 2500 ms gives 2,500,000 us; an unset time starts
        // at 0.
        long positionUs = windowPositionMs == Platform.TIME_UNSET ? 0 : windowPositionMs * 1000;
        if (timeline.isEmpty()) {
            return Pair.create(null, positionUs);
        }
        // With -1 or an index past the end, the first window for the current shuffle mode is used
        // instead.
        if (windowIndex == -1 || windowIndex >= timeline.windowCount) {
            windowIndex = timeline.getFirstIndex(shuffleEnabled);
        }
        return Pair.create(timeline.entries.get(windowIndex).uid, positionUs);
    }

    /** A copy of snapshot on a new timeline, at the entry and position given. */
    public PlaybackSnapshot maskTimeline(PlaybackSnapshot snapshot, QueueTimeline timeline, Pair<Object, Long> position) {
        // The buffered position is set to the new position and the total buffered time to 0,
        // because nothing has been loaded on the new timeline yet.
        PlaybackSnapshot masked = snapshot.copy();
        int index = timeline.indexOf(position.first);
        masked.timeline = timeline;
        masked.playingEntry = index == -1 ? PLACEHOLDER : timeline.entries.get(index);
        masked.loadingEntry = masked.playingEntry;
        masked.positionUs = position.second;
        masked.bufferedPositionUs = position.second;
        masked.totalBufferedUs = 0;
        return masked;
    }

    /** Makes snapshot the current state and tells the listeners what changed. */
    public void applySnapshot(PlaybackSnapshot snapshot, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean positionDiscontinuity, int discontinuityReason, long discontinuityPositionUs,
            int transitionReason, boolean repeatCurrent) {
        PlaybackSnapshot old = playbackSnapshot;
        playbackSnapshot = snapshot;
        // Entries are compared by uid identity. A new entry also updates the analytics period
        // tracker even when no transition event can be sent.
        if (old.playingEntry.uid != snapshot.playingEntry.uid) {
            analytics.periodTracker.currentPeriod = new PeriodId(snapshot.playingEntry.uid);
            if (snapshot.playingEntry.timeline instanceof BaseMediaItem) {
                // A new queue makes the transition reason 3 (queue changed).
                int reason = old.timeline != snapshot.timeline ? 3 : transitionReason;
                BaseMediaItem item = (BaseMediaItem) snapshot.playingEntry.timeline;
                listeners.queueEvent(1, listener -> ((PlayerEventListener) listener).onMediaItemTransition(item, reason));
            }
        }
        PlaybackError error = snapshot.error;
        // Only a new error object is reported. Clearing the error, as prepare does, sends no
        // event.
        if (error != null && error != old.error) {
            listeners.queueEvent(10, listener -> {
                ((PlayerEventListener) listener).onPlayerErrorChanged(error);
                ((PlayerEventListener) listener).onPlayerError(error);
            });
        }
        if (snapshot.playbackState != old.playbackState) {
            listeners.queueEvent(4, listener -> ((PlayerEventListener) listener).onPlaybackStateChanged(snapshot.playbackState));
        }
        boolean playing = isPlaying(snapshot);
        if (playing != isPlaying(old)) {
            listeners.queueEvent(7, listener -> ((PlayerEventListener) listener).onIsPlayingChanged(playing));
        }
        // Events are queued first and flushed together, so listeners see one consistent set of
        // changes per snapshot.
        listeners.flushEvents();
    }

    private void apply(PlaybackSnapshot snapshot, int transitionReason) {
        applySnapshot(snapshot, 0, 1, false, 4, snapshot.positionUs, transitionReason, false);
    }

    private void send(int what, int arg, Object obj) {
        // The count is raised before posting, so a getter called before the Worker runs still sees
        // the masked state.
        pendingOperations++;
        worker.handler.obtainMessage(what, arg, 0, obj).sendToTarget();
    }

    public void prepare() {
        checkThread();
        PlaybackSnapshot snapshot = playbackSnapshot;
        // Focus is requested as if the player were buffering (state 2). This may apply a snapshot
        // of its own, which is why playbackSnapshot is read again below rather than the local
        // copy.
        updatePlayWhenReady(audioFocus.updateFocus(2, snapshot.playWhenReady), 1, snapshot.playWhenReady);
        // Only an idle player is prepared. An empty queue goes straight to ended (4), otherwise to
        // buffering (2), and the previous error is cleared.
        if (playbackSnapshot.playbackState != 1) {
            return;
        }
        PlaybackSnapshot prepared = playbackSnapshot.withState(playbackSnapshot.timeline.isEmpty() ? 4 : 2);
        prepared.error = null;
        send(0, 0, null);
        apply(prepared, -1);
    }

    public void play() {
        checkThread();
        updatePlayWhenReady(audioFocus.updateFocus(getPlaybackState(), true), 1, true);
    }

    /** command: -1 do not play, 0 wait for audio focus, 1 play. */
    public void updatePlayWhenReady(int command, int reason, boolean playWhenReady) {
        // Trace: command 0 with playWhenReady true gives play true and suppressed true, so
        // ExoPlayer is sent 0 and isPlaying stays false. Command 1 sends 1. Command -1 or
        // playWhenReady false stops play.
        boolean play = playWhenReady && command != -1;
        boolean suppressed = play && command != 1;
        PlaybackSnapshot snapshot = playbackSnapshot;
        // With no change, no message is sent and the noisy receiver is left as it is.
        if (snapshot.playWhenReady == play && snapshot.suppressed == suppressed) {
            return;
        }
        PlaybackSnapshot changed = snapshot.copy();
        changed.playWhenReady = play;
        changed.suppressed = suppressed;
        // The receiver is enabled whenever play is wanted, even while suppressed waiting for
        // focus.
        noisyReceiver.setEnabled(play);
        send(1, play && !suppressed ? 1 : 0, null);
        apply(changed, -1);
    }

    public void seekTo(int index, long positionMs) {
        checkThread();
        QueueTimeline timeline = playbackSnapshot.timeline;
        // On an empty queue any non-negative index is accepted and the seek only moves the
        // position.
        if (index < 0 || (!timeline.isEmpty() && index >= timeline.windowCount)) {
            throw new InvalidSeekException();
        }
        PlaybackSnapshot sought = playbackSnapshot.copy();
        // An idle player stays idle; otherwise the state becomes buffering, or ended when the
        // queue is empty.
        if (sought.playbackState != 1) {
            sought.playbackState = timeline.isEmpty() ? 4 : 2;
        }
        if (!timeline.isEmpty()) {
            sought.playingEntry = timeline.entries.get(index);
        }
        sought.positionUs = positionMs * 1000;
        // The index travels in arg1 and positionMs as a boxed Long in obj; the Worker casts it
        // back.
        send(3, index, positionMs);
        apply(sought, 2);
    }

    @Override
    public boolean isPlaying() {
        return isPlaying(playbackSnapshot);
    }

    private static boolean isPlaying(PlaybackSnapshot snapshot) {
        // All three must hold: state ready (3), play wanted, and not held back by audio focus.
        return snapshot.playbackState == 3 && snapshot.playWhenReady && !snapshot.suppressed;
    }

    @Override
    public int getPlaybackState() {
        return playbackSnapshot.playbackState;
    }

    /** The position in ms; while the worker has not taken the last change, the masked one. */
    @Override
    public long getCurrentPosition() {
        // The masked position does not advance with time; it stays at what the last change set
        // until the Worker catches up.
        return pendingOperations > 0 ? Platform.usToMs(playbackSnapshot.positionUs) : worker.exo.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return worker.exo.getDuration();
    }

    /** Sends video to a surface made on the texture given; the engine owns that surface. */
    public void setVideoTexture(SurfaceTexture texture) {
        checkThread();
        // Any earlier output is cleared from ExoPlayer before the new surface is attached.
        detachSurface();
        ownedSurface = new Surface(texture);
        currentOutput = ownedSurface;
        worker.exo.setVideoSurface(ownedSurface);
    }

    public void detachSurface() {
        // Does nothing when no output is set, so it is harmless to call twice.
        if (currentOutput != null) {
            worker.exo.clearVideoSurface();
            currentOutput = null;
        }
    }

    /**
     * These BasePlayer methods route to the engine's own methods, so calls from the audio focus
     * handler go through the same state updates as app calls.
     */
    @Override
    public void verifyApplicationThread() {
        checkThread();
    }

    @Override
    public void applyPlayWhenReady(int command, int reason, boolean playWhenReady) {
        updatePlayWhenReady(command, reason, playWhenReady);
    }

    @Override
    public int currentPlaybackState() {
        return getPlaybackState();
    }

    @Override
    public void seekToItemPosition(int index, long positionMs, boolean repeatCurrent) {
        seekTo(index, positionMs);
    }

    @Override
    public int getCurrentItemIndex() {
        return windowIndexOf(playbackSnapshot);
    }

    @Override
    public void startPlayback() {
        play();
    }

    @Override
    public boolean isCurrentlyPlaying() {
        return isPlaying();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playbackSnapshot.playWhenReady;
    }

    /** Pauses when audio is about to come out of the speaker (headphones pulled). */
    public final class NoisyReceiver extends BroadcastReceiver {
        public boolean registered;

        public void setEnabled(boolean enabled) {
            // The registered flag keeps the receiver from being registered twice or unregistered
            // when it is not registered.
            if (enabled && !registered) {
                IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                // On API 33 and later the receiver is registered as not exported, so other apps
                // cannot send it broadcasts.
                if (Platform.sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(this, filter);
                }
                registered = true;
            } else if (!enabled) {
                disable();
            }
        }

        public void disable() {
            if (registered) {
                context.unregisterReceiver(this);
                registered = false;
            }
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            // updateFocus with playWhenReady false gives up focus and returns -1. As a result play
            // becomes false, ExoPlayer is paused and this receiver unregisters itself.
            updatePlayWhenReady(audioFocus.updateFocus(getPlaybackState(), false), 3, false);
        }
    }

    /** Runs the engine's messages on ExoPlayer and brings its state back into the snapshot. */
    public final class Worker implements Handler.Callback, Player.Listener, AnalyticsListener {
        public final ExoPlayer exo;
        public final Handler handler;

        public Worker(ExoPlayer exo) {
            this.exo = exo;
            // ExoPlayer's application looper is the engine's looper. Messages therefore run after
            // the current call returns, in the order they were sent.
            this.handler = new Handler(exo.getApplicationLooper(), this);
            exo.addListener(this);
            exo.addAnalyticsListener(this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // The count is lowered before the switch, even for message codes it does not handle,
            // so every sent message is balanced.
            pendingOperations--;
            switch (msg.what) {
                case 0:
                    exo.prepare();
                    break;
                case 1:
                    exo.setPlayWhenReady(msg.arg1 == 1);
                    break;
                case 3:
                    exo.seekTo(msg.arg1, (Long) msg.obj);
                    break;
                case 17:
                    // Each holder's PlayableItem is converted, a negative start index is clamped
                    // to 0, and the shuffle order is rebuilt with a fresh seed from the update's
                    // random.
                    QueueUpdate update = (QueueUpdate) msg.obj;
                    List<MediaItem> items = new ArrayList<>();
                    for (Object holder : update.holders) {
                        items.add(toMediaItem(((SourceHolder) holder).source.item));
                    }
                    exo.setMediaItems(items, Math.max(update.startIndex, 0), update.startPositionMs);
                    exo.setShuffleOrder(new ShuffleOrder.DefaultShuffleOrder(update.shuffleOrder.shuffled,
                            update.shuffleOrder.random.nextLong()));
                    break;
                default:
                    return false;
            }
            return true;
        }

        /**
         * A null DRM setting leaves the item without DRM. A clipping end of Long.MIN_VALUE passes
         * through unchanged, which ExoPlayer reads as the end of the source.
         */
        private MediaItem toMediaItem(PlayableItem item) {
            LiveSettings live = item.live;
            DrmSettings drm = item.localSettings.drm;
            return new MediaItem.Builder().setMediaId(item.mediaId)
                    .setUri(item.localSettings.uri).setMimeType(item.localSettings.mimeType)
                    .setDrmConfiguration(drm == null ? null : new MediaItem.DrmConfiguration.Builder(drm.schemeId)
                            .setLicenseUri(drm.licenseUri).build())
                    .setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder()
                            .setStartPositionMs(item.clipping.startPositionMs)
                            .setEndPositionMs(item.clipping.endPositionMs).build())
                    .setLiveConfiguration(new MediaItem.LiveConfiguration(live.targetOffsetMs, live.minOffsetMs,
                            live.maxOffsetMs, live.minPlaybackSpeed, live.maxPlaybackSpeed))
                    .build();
        }

        public boolean release() {
            exo.release();
            // Messages still queued are dropped once ExoPlayer is released.
            handler.removeCallbacksAndMessages(null);
            return true;
        }

        private PlaybackSnapshot current() {
            // Keeps the masked fields, such as the entry and play-when-ready, and overwrites only
            // the positions with ExoPlayer's, e.g. 1234 ms gives 1,234,000 us.
            PlaybackSnapshot snapshot = playbackSnapshot.copy();
            snapshot.positionUs = exo.getCurrentPosition() * 1000;
            snapshot.bufferedPositionUs = exo.getBufferedPosition() * 1000;
            snapshot.totalBufferedUs = exo.getTotalBufferedDuration() * 1000;
            return snapshot;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            PlaybackSnapshot snapshot = current();
            // ExoPlayer's states 1 to 4 (idle, buffering, ready, ended) use the same numbers as
            // the snapshot.
            snapshot.playbackState = state;
            apply(snapshot, -1);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            PlaybackSnapshot snapshot = current();
            // A new PlaybackError object is made for each callback, so applySnapshot reports every
            // error. The state is forced back to idle.
            snapshot.error = new PlaybackError(error.getMessage(), error, error.errorCode);
            snapshot.playbackState = 1;
            apply(snapshot, -1);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            QueueTimeline timeline = playbackSnapshot.timeline;
            int index = exo.getCurrentMediaItemIndex();
            // The index is checked first, so a transition that ExoPlayer reports beyond the
            // engine's timeline is ignored.
            if (index < timeline.windowCount) {
                PlaybackSnapshot snapshot = current();
                snapshot.playingEntry = timeline.entries.get(index);
                apply(snapshot, reason);
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            // Loading changes go straight to the listeners and are not stored in the snapshot.
            listeners.send(3, listener -> ((PlayerEventListener) listener).onIsLoadingChanged(isLoading));
        }

        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
            // The video callbacks below forward their arguments unchanged to the video event
            // dispatcher, which was built with the engine's handler.
            videoEvents.renderedFirstFrame(output);
        }

        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
            videoEvents.droppedFrames(droppedFrames, elapsedMs);
        }

        @Override
        public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            videoEvents.decoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onVideoFrameProcessingOffset(EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
            videoEvents.frameProcessingOffset(totalProcessingOffsetUs, frameCount);
        }

        @Override
        public void onVideoDecoderReleased(EventTime eventTime, String decoderName) {
            videoEvents.postEvent(decoderName, 1);
        }

        @Override
        public void onVideoCodecError(EventTime eventTime, Exception videoCodecError) {
            videoEvents.postEvent(videoCodecError, 2);
        }

        @Override
        public void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
            videoEvents.postEvent(decoderCounters, 4);
        }

        /**
         * bandwidthMeter is always a BandwidthEstimator (see the constructor), so the cast holds.
         * Its listeners include analytics.
         */
        @Override
        public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
            ((BandwidthEstimator) bandwidthMeter).addSample(totalLoadTimeMs, totalBytesLoaded);
        }
    }
}
