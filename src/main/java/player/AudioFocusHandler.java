package player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import app.callback.ActivityTaskRunnable;

/**
 * The player's audio focus: focus is asked for while the player should play and given up
 * otherwise. Focus changes are posted to handler as ActivityTaskRunnable jobs, which hand them to
 * the player held by playerControl.
 */
public final class AudioFocusHandler extends AudioFocusManager {

    public AudioFocusHandler(Context context, Handler handler, BasePlayer player) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        playerControl = new PlayerControl();
        playerControl.player = player;
        AudioFocusTarget target = new AudioFocusTarget();
        target.focusManager = this;
        listener = focusChange -> handler.post(new ActivityTaskRunnable(focusChange, 2, target));
    }

    /**
     * Returns the command for the player: -1 do not play, 0 wait for focus, 1 play.
     */
    public int updateFocus(int playbackState, boolean playWhenReady) {
        if (!playWhenReady || playbackState == 1) {
            abandonAudioFocus();
            return playWhenReady ? 1 : -1;
        }
        if (state == 0) {
            int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            setFocusState(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? 1 : 0);
        }
        return state == 0 ? -1 : state == 2 ? 0 : 1;
    }

    public int getPlayCommand(int playbackState, boolean playWhenReady) {
        return updateFocus(playbackState, playWhenReady);
    }
}
