package player;

import android.media.AudioManager;

/**
 * Tracks a player's audio focus. playerControl receives the player commands; state is the focus
 * state set by setFocusState (1 focused, 2 lost for a while, 3 ducked); abandonAudioFocus gives the
 * focus up.
 */
public class AudioFocusManager {
    public PlayerControl playerControl;
    public int state;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener listener;

    public void abandonAudioFocus() {
        if (audioManager != null && listener != null) {
            audioManager.abandonAudioFocus(listener);
        }
        setFocusState(0);
    }

    public void setFocusState(int state) {
        this.state = state;
    }
}
