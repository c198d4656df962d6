/*
 * Each core owns one State, made with the core, holding its current media info.
 */
package app.playback;

public class PlayerCore {
    public final State state = new State();

    public static final class State {
        public MediaInfo mediaInfo;
    }
}
