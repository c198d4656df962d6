package u1;

/**
 * A media item: what a media source plays and what a u1.w1_2 listener hears on a transition.
 * player.PlayableItem is the item the player builds.
 */
public class b1_2 {
}
