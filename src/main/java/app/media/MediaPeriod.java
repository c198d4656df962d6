package app.media;

/**
 * A period a media source creates for playback.
 */
public interface MediaPeriod {
}
