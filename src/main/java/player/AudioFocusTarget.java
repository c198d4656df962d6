package player;

/** The audio focus listener of a focus manager. */
public class AudioFocusTarget {
    public AudioFocusManager focusManager;
}
