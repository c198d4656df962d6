package app.media;

/**
 * Hears a media source's DRM session events.
 */
public interface DrmEventListener {
}
