/*
 * Per-session playback counters and settings; AnalyticsEvent casts its listener to it.
 */
package app.analytics;

import app.playback.PlaybackSettings;

public class SessionStats {
    public int droppedTotal;
    public int renderedTotal;
    public int lastDataType;
    public PlaybackSettings playbackSettings;
}
