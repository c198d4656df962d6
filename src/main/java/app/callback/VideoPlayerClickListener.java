package app.callback;

import android.view.View;

import com.teltaro.icamera.R;
import com.teltaro.icamera.VideoPlayerActivity;
import player.BasePlayer;

/**
 * index picks the action. 0 drives the play button, 1 toggles orientation, 2 finishes, and any
 * other value shows or hides the controls.
 */
public final class VideoPlayerClickListener implements View.OnClickListener {

    public final int action;
    public final VideoPlayerActivity activity;

    public VideoPlayerClickListener(VideoPlayerActivity activity, int i){
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            case 0:
                final VideoPlayerActivity videoPlayerActivity = activity;
                if (videoPlayerActivity.player.currentPlaybackState() == 4) {
                    // playback ended: start again from the beginning
                    videoPlayerActivity.player.seekToItemPosition(videoPlayerActivity.player.getCurrentItemIndex(), 0L, false);
                    videoPlayerActivity.player.startPlayback();
                } else if (videoPlayerActivity.player.isCurrentlyPlaying()) {
                    BasePlayer player = videoPlayerActivity.player;
                    player.verifyApplicationThread();
                    player.applyPlayWhenReady(player.audioFocusHandler.getPlayCommand(player.currentPlaybackState(), false), 1, false);
                } else {
                    videoPlayerActivity.player.startPlayback();
                }

                videoPlayerActivity.showControls();
                return;
            case 1:
                final VideoPlayerActivity videoPlayerActivity2 = activity;
                boolean landscape = videoPlayerActivity2.isLandscape;
                // Orientation 1 is portrait and 0 is landscape. isLandscape tracks the requested
                // orientation, not the one actually shown.
                if (landscape) {
                    videoPlayerActivity2.setRequestedOrientation(1);
                } else {
                    videoPlayerActivity2.setRequestedOrientation(0);
                }

                videoPlayerActivity2.isLandscape = !videoPlayerActivity2.isLandscape;
                boolean isLandScape = videoPlayerActivity2.isLandscape;
                if (!isLandScape) {
                    videoPlayerActivity2.fullScreenButton.setImageResource(R.drawable.icon_player_enlarge);
                } else {
                    videoPlayerActivity2.fullScreenButton.setImageResource(R.drawable.icon_player_shrink);
                }
                videoPlayerActivity2.showControls();
                return;
            case 2:
                activity.finish();
                return;
            default:
                final VideoPlayerActivity activity4 = activity;
                if (activity4.controlsVisible) {
                    // The pending hide task is removed before hiding; 8 is View.GONE.
                    activity4.handler.removeCallbacks(activity4.hideControlsTask);
                    activity4.topLayout.setVisibility(8);
                    activity4.controllerLayout.setVisibility(8);
                    activity4.controlsVisible = false;
                    activity4.hideSystemUi();
                    return;
                }

                activity4.showControls();
                return;
        }
    }
}
