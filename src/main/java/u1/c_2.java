package u1;

import android.media.AudioManager;

/**
 * Tracks a player's audio focus. c receives the player commands; state is the focus state set by
 * b(int) (1 focused, 2 lost for a while, 3 ducked); a() gives the focus up.
 */
public class c_2 {
    public z c;
    public int state;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener listener;

    public void a() {
        if (audioManager != null && listener != null) {
            audioManager.abandonAudioFocus(listener);
        }
        b(0);
    }

    public void b(int state) {
        this.state = state;
    }
}
