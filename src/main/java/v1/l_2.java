package v1;

/**
 * Identifies the player a media source is prepared for.
 */
public final class l_2 {
}
