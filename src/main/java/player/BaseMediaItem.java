package player;

/**
 * A media item: what a media source plays and what a PlayerEventListener listener hears on a transition.
 * player.PlayableItem is the item the player builds.
 */
public class BaseMediaItem {
}
