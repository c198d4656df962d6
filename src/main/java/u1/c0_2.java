package u1;

import player.AudioFocusHandler;

/**
 * The player as its listeners and controls call it. player.PlayerEngine does the work.
 */
public abstract class c0_2 implements e2.MediaPlayerController {
    /** The audio focus handler; c(state, playWhenReady) gives the command passed to L. */
    public AudioFocusHandler A;

    /** Checks that the caller is on the player's thread. */
    public abstract void O();

    /** Applies play-when-ready with an audio focus command (-1 do not play, 0 wait, 1 play). */
    public abstract void L(int command, int reason, boolean playWhenReady);

    /** The playback state: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public abstract int x();

    /** Seeks to a position in ms in the item at index. */
    public abstract void g(int index, long positionMs, boolean repeatCurrent);

    /** The index of the current item. */
    public abstract int q();

    /** Starts playback. */
    public abstract void f();

    /** Whether the player is playing now. */
    public abstract boolean e();

    /** Whether playback goes on once ready. */
    public abstract boolean w();
}
