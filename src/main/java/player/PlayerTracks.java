package player;

/**
 * The tracks of the current item, handed to a PlayerEventListener listener.
 */
public class PlayerTracks {
}
