package app.callback;

import android.widget.SeekBar;

import com.teltaro.icamera.VideoPlayerActivity;
import player.BasePlayer;

/**
 * 播放进度监听器
 */
public final class VideoPlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoPlayerActivity activity;

    public VideoPlayerSeekListener(VideoPlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. Progress set from code also reaches here with fromUser
        // false and is ignored.
        if(fromUser) {
            activity.player.seekToItemPosition(activity.player.getCurrentItemIndex(), progress, false);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.userSeeking = true;
        // getPlayWhenReady() is recorded at touch start, and on release startPlayback() runs only if
        // it was true. The hide task is removed so the controls stay up during the drag.
        activity.resumeAfterSeek = activity.player.getPlayWhenReady();

        activity.handler.removeCallbacks(activity.hideControlsTask);
        BasePlayer player = activity.player;
        player.verifyApplicationThread();
        player.applyPlayWhenReady(player.audioFocusHandler.getPlayCommand(player.currentPlaybackState(), false), 1, false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.userSeeking = false;

        if(activity.resumeAfterSeek) {
            activity.player.startPlayback();
        }

        activity.showControls();
    }
}
