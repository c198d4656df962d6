package player;

/**
 * What the video screen's progress updater reads from its player.
 */
public interface MediaPlayerController {
    boolean isPlaying();

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();
}
