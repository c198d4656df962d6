package player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import app.callback.ActivityTaskRunnable;

import u1.b_2;
import u1.c0_2;
import u1.c_2;
import u1.z;

/**
 * The player's audio focus: focus is asked for while the player should play and given up
 * otherwise. Focus changes are posted to handler as ActivityTaskRunnable jobs, which hand them to
 * the player held by c.
 */
public final class AudioFocusHandler extends c_2 {

    public AudioFocusHandler(Context context, Handler handler, c0_2 player) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        c = new z();
        c.d = player;
        b_2 target = new b_2();
        target.b = this;
        listener = focusChange -> handler.post(new ActivityTaskRunnable(focusChange, 2, target));
    }

    /**
     * Returns the command for the player: -1 do not play, 0 wait for focus, 1 play.
     */
    public int updateFocus(int playbackState, boolean playWhenReady) {
        if (!playWhenReady || playbackState == 1) {
            a();
            return playWhenReady ? 1 : -1;
        }
        if (state == 0) {
            int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            b(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? 1 : 0);
        }
        return state == 0 ? -1 : state == 2 ? 0 : 1;
    }

    public int getPlayCommand(int playbackState, boolean playWhenReady) {
        return updateFocus(playbackState, playWhenReady);
    }
}
