package app.player;

import analytics.AnalyticsDispatcher;
import analytics.EventStamp;

import app.media.TaggedCallback;

import events.IndexedCall;

import playercore.PlayerEngine;
import playercore.PlayerEventRelay;

import playerutil.PlayerUtil;

import videoevents.VideoEventDispatcher;

/**
 * Reports a payload with its position, and notifies listeners when that payload is the engine's
 * current output.
 */
public final class PlayerPostTask implements Runnable {
    public final long positionMs;
    public final VideoEventDispatcher player;
    public final Object payload;

    public PlayerPostTask(final VideoEventDispatcher player, final Object payload, final long positionMs) {
        this.player = player;
        this.payload = payload;
        this.positionMs = positionMs;
    }

    @Override
    public final void run() {
        final PlayerEventRelay relay = this.player.relay;
        final int apiLevel = PlayerUtil.apiLevel;
        // Report the event with the payload and its time
        final PlayerEngine engine = relay.engine;
        final AnalyticsDispatcher analytics = engine.analytics;
        final EventStamp stamp = analytics.currentStamp();
        analytics.dispatch(stamp, 26, new TaggedCallback(stamp, payload, positionMs));
        // Notify listeners if the payload is the current output
        if (engine.currentOutput == payload) {
            engine.listeners.send(26, new IndexedCall(12));
        }
    }
}
