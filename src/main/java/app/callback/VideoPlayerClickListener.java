/*
 * Routes clicks on the video player screen to playback, orientation, exit or control visibility.
 * Every action works through the owning VideoPlayerActivity and its player.
 */
package app.callback;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.teltaro.icamera.R;
import com.teltaro.icamera.VideoPlayerActivity;
import player.BasePlayer;

/**
 * action picks what a click does. 0 drives the play button, 1 toggles orientation, 2 finishes,
 * and any other value shows or hides the controls.
 */
public final class VideoPlayerClickListener implements View.OnClickListener {

    public final int action;
    public final VideoPlayerActivity activity;

    public VideoPlayerClickListener(VideoPlayerActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            case 0:
                if (activity.player.currentPlaybackState() == 4) {
                    // playback ended: start again from the beginning
                    activity.player.seekToItemPosition(activity.player.getCurrentItemIndex(), 0L, false);
                    activity.player.startPlayback();
                } else if (activity.player.isCurrentlyPlaying()) {
                    // Pausing runs verifyApplicationThread and then applyPlayWhenReady with false
                    // and the focus handler's play command for the current state, the same
                    // sequence VideoPlayerSeekListener uses at touch start.
                    BasePlayer player = activity.player;
                    player.verifyApplicationThread();
                    player.applyPlayWhenReady(player.audioFocusHandler.getPlayCommand(player.currentPlaybackState(), false), 1, false);
                } else {
                    activity.player.startPlayback();
                }

                // Every play-button press, whether it replays, pauses or starts, ends by showing
                // the controls.
                activity.showControls();
                return;
            case 1:
                boolean landscape = activity.isLandscape;
                // isLandscape tracks the requested orientation, not the one actually shown.
                if (landscape) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // The flag is flipped after the request, and the icon follows the new value:
                // landscape gets the shrink icon and portrait the enlarge icon.
                activity.isLandscape = !activity.isLandscape;
                boolean isLandScape = activity.isLandscape;
                if (!isLandScape) {
                    activity.fullScreenButton.setImageResource(R.drawable.icon_player_enlarge);
                } else {
                    activity.fullScreenButton.setImageResource(R.drawable.icon_player_shrink);
                }
                activity.showControls();
                return;
            case 2:
                activity.finish();
                return;
            default:
                // Hiding also calls hideSystemUi, while showing goes through showControls.
                if (activity.controlsVisible) {
                    // The pending hide task is removed before hiding.
                    activity.handler.removeCallbacks(activity.hideControlsTask);
                    activity.topLayout.setVisibility(View.GONE);
                    activity.controllerLayout.setVisibility(View.GONE);
                    activity.controlsVisible = false;
                    activity.hideSystemUi();
                    return;
                }

                activity.showControls();
                return;
        }
    }
}
