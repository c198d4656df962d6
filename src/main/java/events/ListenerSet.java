package events;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ListenerEvent;

/**
 * Listeners that events are sent to, in order, on the caller's thread. Queued events go out on
 * the next flush, send or release; after release no event reaches a listener.
 */
public final class ListenerSet {
    public final CopyOnWriteArrayList<ListenerEntry> listeners = new CopyOnWriteArrayList<>();
    public final ArrayDeque<ListenerEvent> queued = new ArrayDeque<>();
    public boolean released;

    public void add(Object listener) {
        if (!released) {
            listeners.add(new ListenerEntry(null, listener));
        }
    }

    public void queueEvent(int eventId, ListenerEvent event) {
        queued.add(event);
    }

    public void flushEvents() {
        while (!queued.isEmpty()) {
            ListenerEvent event = queued.poll();
            for (ListenerEntry entry : listeners) {
                if (!entry.released) {
                    event.invoke(entry.listener);
                }
            }
        }
    }

    public void send(int eventId, ListenerEvent event) {
        queueEvent(eventId, event);
        flushEvents();
    }

    public void release() {
        flushEvents();
        for (ListenerEntry entry : listeners) {
            entry.released = true;
        }
        listeners.clear();
        released = true;
    }
}
