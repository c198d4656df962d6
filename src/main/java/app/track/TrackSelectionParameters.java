package app.track;

/**
 * The track selection parameters, handed to a player.PlayerEventListener listener.
 */
public class TrackSelectionParameters {
}
