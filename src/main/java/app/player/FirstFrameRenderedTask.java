package app.player;

import analytics.AnalyticsDispatcher;
import analytics.EventStamp;

import app.media.TaggedCallback;

import events.EventAction;

import playercore.PlayerEngineBase;

import videoevents.VideoEventDispatcher;

/**
 * Reports the first frame rendered to an output with its render time, and notifies listeners when
 * that output is the engine's current output.
 */
public final class FirstFrameRenderedTask implements Runnable {
    public final long renderTimeMs;
    public final VideoEventDispatcher dispatcher;
    public final Object output;

    public FirstFrameRenderedTask(final VideoEventDispatcher dispatcher, final Object output, final long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public final void run() {
        // Report the event with the output and its render time
        final PlayerEngineBase engine = dispatcher.relay.engine;
        final AnalyticsDispatcher analytics = engine.analytics;
        final EventStamp stamp = analytics.currentStamp();
        analytics.dispatch(stamp, 26, new TaggedCallback(stamp, output, renderTimeMs));
        // Notify listeners if the output is the current output
        if (engine.currentOutput == output) {
            engine.listeners.send(26, new EventAction(12));
        }
    }
}
