package app.media;

/**
 * The media data a load event is about.
 */
public final class MediaLoadData {
}
