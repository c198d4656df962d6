package camera;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The camera sounds, loaded from the system's UI sounds: id 1 starts a recording, 2 stops it and
 * 3 is the shutter. Callers play them at the music stream's volume over maxVolume.
 */
public final class SoundPlayer {
    public final AudioManager audioManager;
    public final float maxVolume;
    public final SoundPool soundPool;

    public SoundPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
        soundPool.load("/system/media/audio/ui/VideoRecord.ogg", 1);
        soundPool.load("/system/media/audio/ui/VideoStop.ogg", 1);
        soundPool.load("/system/media/audio/ui/camera_click.ogg", 1);
    }
}
