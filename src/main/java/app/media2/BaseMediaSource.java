package app.media2;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import u1.m2_2;

/**
 * Tracks all source callbacks, the subset that is enabled, and the Looper of the first prepare.
 */
public abstract class BaseMediaSource {

    public final ArrayList sourceCallbacks = new ArrayList(1);
    public final HashSet enabledSourceCallbacks = new HashSet(1);
    public final d0.d_2 eventDispatcher = new d0.d_2(new CopyOnWriteArrayList(), 0, null);
    public final z1.n_2 drmEventDispatcher = new z1.n_2(new CopyOnWriteArrayList<>(), 0, null);
    public Looper looper;
    public u1.m2_2 manifest;
    public v1.l_2 playerId;

    /**
     * 准备数据源：首次调用时记录当前 Looper 并调用 prepareSourceInternal，
     * 之后若已有 timeline 则启用回调并直接通知
     *
     * @param callback 源回调
     * @param mediaTransferListener 数据传输侦听器
     * @param playerId 播放器 id
     */
    public final void prepareSource(z callback, u3.u0_2 mediaTransferListener, v1.l_2 playerId) {
        Looper volatileLooper = Looper.myLooper();
        // Every prepare after the first must come from the same Looper thread as the first.
        v3.a_2.h(looper == null || looper == volatileLooper);
        this.playerId = playerId;
        u1.m2_2 timeline = manifest;
        sourceCallbacks.add(callback);
        if (looper == null) {
            looper = volatileLooper;
            enabledSourceCallbacks.add(callback);
            // The first caller is enabled at once and starts internal preparation. Its timeline
            // arrives later through refreshSourceInfo.
            prepareSourceInternal(mediaTransferListener);
        } else if (timeline != null) {
            // Later callers get the cached timeline immediately. If there is none yet, they wait
            // for refreshSourceInfo.
            enableSource(callback);
            callback.a(this, timeline);
        }
    }

    /*
     * 更新 timeline 并通知所有回调
     */
    public final void refreshSourceInfo(u1.m2_2 timeline) {
        // The timeline is stored before notifying, so callbacks added later receive it from
        // prepareSource.
        manifest = timeline;
        ArrayList callbacks = sourceCallbacks;
        // The size is read once, so callbacks must not add or remove entries while they are
        // notified.
        int size = callbacks.size();
        int index = 0;
        while (index < size) {
            Object callback = callbacks.get(index);
            index++;
            ((z) callback).a(this, timeline);
        }
    }

    public abstract void prepareSourceInternal(u3.u0_2 mediaTransferListener);

    public final void enableSource(z sourceCallback) {
        // Enabling before the first prepareSource throws NullPointerException here.
        looper.getClass();// looper 为空时抛出异常
        // enableInternal runs only when the set goes from empty to one entry.
        boolean isPrepared = enabledSourceCallbacks.isEmpty();
        enabledSourceCallbacks.add(sourceCallback);
        if (isPrepared) {
            enableInternal();
        }
    }

    public void enableInternal() {
    }

    public boolean isSingleWindow() {
        return true;
    }

    public final void disableSource(z sourceCallback) {
        boolean wasDisabled = enabledSourceCallbacks.isEmpty();
        enabledSourceCallbacks.remove(sourceCallback);
        // disableInternal runs only when this removal empties a set that was not empty.
        if (!wasDisabled && enabledSourceCallbacks.isEmpty()) {
            disableInternal();
        }
    }

    public void disableInternal() {
    }

    /*
     * 移除回调，没有剩余回调时重置状态并释放数据源
     */
    public final void releaseSource(z sourceCallback) {
        sourceCallbacks.remove(sourceCallback);
        // Once the last callback is gone, all state is reset, so a later prepareSource starts
        // fresh on any Looper.
        if (sourceCallbacks.isEmpty()) {
            looper = null;
            manifest = null;
            playerId = null;
            enabledSourceCallbacks.clear();
            releaseSourceInternal();
        } else {
            disableSource(sourceCallback);
        }
    }

    public abstract void releaseSourceInternal();

    public m2_2 getMediaItem() {
        return null;
    }

    public abstract v_2 createPeriod(y_2 mediaPeriodId, u3.q_2 allocator, long startPositionUs);

    public abstract void maybeThrowSourceInfoRefreshError();

    public abstract u1.b1_2 getTimeline();

    public abstract void releasePeriod(v_2 mediaPeriod);

    /*
     * 创建共享同一监听器列表的事件分发器
     */
    public final d0.d_2 createEventDispatcher(y_2 mediaPeriodId) {
        // The listener list is shared, so listeners added or removed later affect every dispatcher
        // made here.
        return new d0.d_2((CopyOnWriteArrayList) eventDispatcher.g_3, 0, mediaPeriodId);
    }

    public final void removeEventListener(d0_2 eventListener) {
        CopyOnWriteArrayList<c0_2> eventDispatchers = (CopyOnWriteArrayList) eventDispatcher.g_3;
        // Removing inside for-each is allowed here, because CopyOnWriteArrayList iterates a
        // snapshot.
        for (c0_2 eventDispatchListenerHolder : eventDispatchers) {
            if (eventDispatchListenerHolder.b == eventListener) {
                eventDispatchers.remove(eventDispatchListenerHolder);
            }
        }
    }

    public final void removeDrmEventListener(z1.o_2 eventListener) {
        CopyOnWriteArrayList<z1.m_2> drmEventDispatchers = drmEventDispatcher.c;
        // Same snapshot iteration as removeEventListener, so removal inside the loop is allowed.
        for (z1.m_2 eventHandlerAndListener : drmEventDispatchers) {
            if (eventHandlerAndListener.b == eventListener) {
                drmEventDispatchers.remove(eventHandlerAndListener);
            }
        }
    }
}
