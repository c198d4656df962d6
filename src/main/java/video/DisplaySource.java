package video;

import app.media.TaggedCallback;

/**
 * Reports the display to a frame release helper when it registers; onReset ends the registration.
 */
public interface DisplaySource {
    void onWindowDisplay(TaggedCallback listener);

    void onReset();
}
