package app.events;

/**
 * Told of each new camera preview frame.
 */
public interface FrameUpdateListener {
    void onPreviewFrame();
}
