package player;

/**
 * The commands the player can take, handed to a PlayerEventListener listener.
 */
public class PlayerCommands {
}
