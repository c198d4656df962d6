package app.model;

/**
 * The timed metadata of a stream, handed to a player.PlayerEventListener listener.
 */
public class StreamMetadata {
}
