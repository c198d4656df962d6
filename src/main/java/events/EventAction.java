package events;

import app.util.ListenerEvent;

import u1.r1_2;
import u1.w1_2;

/**
 * A player event for u1.w1_2 listeners, picked by id. 10 reports that the player's release
 * timed out, as an error (code 1003); any other id reports the first rendered frame.
 */
public class EventAction implements ListenerEvent {
    public final int id;

    public EventAction(int id) {
        this.id = id;
    }

    @Override
    public void invoke(Object listener) {
        w1_2 playerListener = (w1_2) listener;
        if (id == 10) {
            r1_2 error = new r1_2("Player release timed out.", null, 1003);
            playerListener.f(error);
            playerListener.p(error);
        } else {
            playerListener.i();
        }
    }
}
