/*
 * Base for a media source shared by several callers. prepareSource registers a caller; for the
 * first one it binds the source to the calling thread's Looper and starts preparation through
 * prepareSourceInternal. refreshSourceInfo caches each new timeline and reports it to every
 * registered caller. Enabled callers are tracked separately, and enableInternal/disableInternal
 * run only when that set turns from empty to non-empty or back. When the last caller is released,
 * all state is cleared, so the source can be prepared again.
 */
package app.media;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import datasource.TransferListener;
import player.BaseMediaItem;
import player.PlayerId;
import util.Assertions;

public abstract class BaseMediaSource {

    /**
     * Every caller passed to prepareSource, in registration order; refreshSourceInfo notifies them
     * in this order.
     */
    public final ArrayList sourceCallbacks = new ArrayList(1);
    /**
     * Subset of callers currently enabled; being a HashSet, adding the same caller twice has no
     * effect.
     */
    public final HashSet enabledSourceCallbacks = new HashSet(1);
    /**
     * Holds the listener list that createEventDispatcher shares with per-period dispatchers.
     */
    public final LoadEventDispatcher eventDispatcher = new LoadEventDispatcher(new CopyOnWriteArrayList(), 0, null);
    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
    public Looper looper;
    public SourceTimeline cachedTimeline;
    public PlayerId playerId;

    /**
     * 准备数据源：首次调用时记录当前 Looper 并调用 prepareSourceInternal，
     * 之后若已有 timeline 则启用回调并直接通知
     *
     * @param callback 源回调
     * @param mediaTransferListener 数据传输侦听器
     * @param playerId 播放器 id
     */
    public final void prepareSource(MediaSourceCaller callback, TransferListener mediaTransferListener, PlayerId playerId) {
        Looper currentLooper = Looper.myLooper();
        // Every call after the first must come from the same Looper that the first call used.
        Assertions.checkState(looper == null || looper == currentLooper);
        this.playerId = playerId;
        SourceTimeline timeline = cachedTimeline;
        sourceCallbacks.add(callback);
        // The first caller goes into the enabled set directly, so enableInternal does not run for
        // it. Later callers are enabled and notified here only once a timeline exists; otherwise
        // they wait for refreshSourceInfo.
        if (looper == null) {
            looper = currentLooper;
            enabledSourceCallbacks.add(callback);
            prepareSourceInternal(mediaTransferListener);
        } else if (timeline != null) {
            enableSource(callback);
            callback.onSourceInfoRefreshed(this, timeline);
        }
    }

    /*
     * 更新 timeline 并通知所有回调
     */
    public final void refreshSourceInfo(SourceTimeline timeline) {
        cachedTimeline = timeline;
        // The size is read once, so callers added during the loop are not notified in this pass.
        int size = sourceCallbacks.size();
        int index = 0;
        while (index < size) {
            Object callback = sourceCallbacks.get(index);
            index++;
            ((MediaSourceCaller) callback).onSourceInfoRefreshed(this, timeline);
        }
    }

    public abstract void prepareSourceInternal(TransferListener mediaTransferListener);

    public final void enableSource(MediaSourceCaller sourceCallback) {
        // Throws NullPointerException when called before prepareSource or after the last release.
        looper.getClass();// looper 为空时抛出异常
        boolean wasEmpty = enabledSourceCallbacks.isEmpty();
        enabledSourceCallbacks.add(sourceCallback);
        if (wasEmpty) {
            enableInternal();
        }
    }

    public void enableInternal() {
    }

    public boolean isSingleWindow() {
        return true;
    }

    public final void disableSource(MediaSourceCaller sourceCallback) {
        boolean wasDisabled = enabledSourceCallbacks.isEmpty();
        enabledSourceCallbacks.remove(sourceCallback);
        // Removing a caller that is not in the set, or from an already empty set, does not call
        // disableInternal.
        if (!wasDisabled && enabledSourceCallbacks.isEmpty()) {
            disableInternal();
        }
    }

    public void disableInternal() {
    }

    /*
     * 移除回调，没有剩余回调时重置状态并释放数据源
     */
    public final void releaseSource(MediaSourceCaller sourceCallback) {
        sourceCallbacks.remove(sourceCallback);
        // The last release clears the enabled set without calling disableInternal; only
        // releaseSourceInternal runs.
        if (sourceCallbacks.isEmpty()) {
            looper = null;
            cachedTimeline = null;
            playerId = null;
            enabledSourceCallbacks.clear();
            releaseSourceInternal();
        } else {
            // Other callers remain, so this one is only dropped from the enabled set.
            disableSource(sourceCallback);
        }
    }

    public abstract void releaseSourceInternal();

    public SourceTimeline getInitialTimeline() {
        return null;
    }

    public abstract MediaPeriod createPeriod(PeriodId mediaPeriodId, BufferAllocator allocator, long startPositionUs);

    public abstract void maybeThrowSourceInfoRefreshError();

    public abstract BaseMediaItem getMediaItem();

    public abstract void releasePeriod(MediaPeriod mediaPeriod);

    /*
     * 创建共享同一监听器列表的事件分发器
     */
    public final LoadEventDispatcher createEventDispatcher(PeriodId mediaPeriodId) {
        // Listeners added to or removed from the base dispatcher are seen by every dispatcher
        // created here.
        return new LoadEventDispatcher(eventDispatcher.listeners, 0, mediaPeriodId);
    }

    public final void removeEventListener(LoadEventListener eventListener) {
        CopyOnWriteArrayList<LoadListenerAndHandler> listeners = eventDispatcher.listeners;
        // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop is allowed.
        // Matching is by identity, and every entry holding that listener is removed.
        for (LoadListenerAndHandler listenerAndHandler : listeners) {
            if (listenerAndHandler.listener == eventListener) {
                listeners.remove(listenerAndHandler);
            }
        }
    }

    public final void removeDrmEventListener(DrmEventListener eventListener) {
        CopyOnWriteArrayList<DrmListenerAndHandler> listeners = drmEventDispatcher.listeners;
        // Same snapshot iteration and identity matching as removeEventListener, applied to the DRM
        // listener list.
        for (DrmListenerAndHandler listenerAndHandler : listeners) {
            if (listenerAndHandler.listener == eventListener) {
                listeners.remove(listenerAndHandler);
            }
        }
    }
}
