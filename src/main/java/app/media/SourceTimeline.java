package app.media;

/**
 * The timeline a media source reports to its callers.
 */
public class SourceTimeline {
}
