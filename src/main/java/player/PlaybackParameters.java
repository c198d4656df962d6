package player;

/**
 * The playback speed and pitch, handed to a PlayerEventListener listener.
 */
public class PlaybackParameters {
}
