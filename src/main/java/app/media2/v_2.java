package app.media2;

/**
 * A period a media source creates for playback.
 */
public interface v_2 {
}
