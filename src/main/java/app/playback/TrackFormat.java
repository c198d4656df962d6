/*
 * Describes a track by its MIME type, null until assigned.
 */
package app.playback;

public class TrackFormat {
    public String mimeType;
}
