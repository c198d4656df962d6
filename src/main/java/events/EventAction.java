package events;

import app.util.ListenerEvent;

import player.PlaybackError;
import player.PlayerEventListener;

/**
 * A player event for PlayerEventListener listeners, picked by id. 10 reports that the player's
 * release timed out, as an error (code 1003); any other id reports the first rendered frame.
 */
public class EventAction implements ListenerEvent {
    public final int id;

    public EventAction(int id) {
        this.id = id;
    }

    @Override
    public void invoke(Object listener) {
        PlayerEventListener playerListener = (PlayerEventListener) listener;
        if (id == 10) {
            PlaybackError error = new PlaybackError("Player release timed out.", null, 1003);
            playerListener.onPlayerErrorChanged(error);
            playerListener.onPlayerError(error);
        } else {
            playerListener.onRenderedFirstFrame();
        }
    }
}
