package app.media2;

import u1.m2_2;

/**
 * Told each time a media source has a new timeline.
 */
public interface z {

    void a(BaseMediaSource source, m2_2 timeline);
}
