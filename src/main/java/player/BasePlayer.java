package player;

/**
 * The player as its listeners and controls call it. player.PlayerEngine does the work.
 */
public abstract class BasePlayer implements MediaPlayerController {
    /** The audio focus handler; getPlayCommand(state, playWhenReady) gives the command passed to
     * applyPlayWhenReady. */
    public AudioFocusHandler audioFocusHandler;

    /** Checks that the caller is on the player's thread. */
    public abstract void verifyApplicationThread();

    /** Applies play-when-ready with an audio focus command (-1 do not play, 0 wait, 1 play). */
    public abstract void applyPlayWhenReady(int command, int reason, boolean playWhenReady);

    /** The playback state: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public abstract int currentPlaybackState();

    /** Seeks to a position in ms in the item at index. */
    public abstract void seekToItemPosition(int index, long positionMs, boolean repeatCurrent);

    /** The index of the current item. */
    public abstract int getCurrentItemIndex();

    /** Starts playback. */
    public abstract void startPlayback();

    /** Whether the player is playing now. */
    public abstract boolean isCurrentlyPlaying();

    /** Whether playback goes on once ready. */
    public abstract boolean getPlayWhenReady();
}
