package app.media;

/**
 * Told each time a media source has a new timeline.
 */
public interface MediaSourceCaller {

    void onSourceInfoRefreshed(BaseMediaSource source, SourceTimeline timeline);
}
