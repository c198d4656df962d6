/*
 * Keeps the video player UI in step with player events. The play/pause icon follows isPlaying, and
 * each change schedules the controls to hide. When playback ends, the progress bar is filled, the
 * current time copies the total time and the controls are shown.
 */
package app.callback;

import android.widget.ProgressBar;

import com.teltaro.icamera.R;
import com.teltaro.icamera.VideoPlayerActivity;

import java.util.List;

import player.BaseMediaItem;
import player.ItemMetadata;
import player.PlayerTracks;
import player.PlaybackError;
import player.PlaybackParameters;
import player.PlayerEventSet;
import player.PlayerCommands;
import player.PlayerEventListener;
import player.PositionInfo;
import app.model.StreamMetadata;
import app.track.TrackSelectionParameters;
import text.CueSet;

/**
 * Only onIsPlayingChanged and onPlaybackStateChanged act. All other callbacks have empty bodies, so those events leave the UI unchanged.
 */
public final class VideoPlayerEventListener implements PlayerEventListener {

    /**
     * The callbacks write straight into the activity's views, so they must arrive on the thread
     * that owns those views.
     */
    public final VideoPlayerActivity activity;
    public VideoPlayerEventListener(VideoPlayerActivity activity){this.activity = activity;}

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Playing shows the pause icon and not playing shows the start icon; scheduleHideControls
        // runs in both cases, so a pause also schedules the hide.
        activity.playPauseButton.setImageResource(isPlaying  ? R.drawable.icon_player_pause : R.drawable.icon_player_start);
        activity.scheduleHideControls();
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // States 1 to 3 change nothing. State 4 is the value VideoPlayerClickListener checks
        // through player.currentPlaybackState() before seeking back to 0.
        switch (playbackState){
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                {
                    // playback ended: show the full progress and the start icon
                    ProgressBar progressBar = activity.progressBar;
                    // Progress is set to the bar's max rather than a time value, so the bar reads
                    // full however progress is scaled.
                    progressBar.setProgress(progressBar.getMax());
                    // The total time label is copied, so both labels show the same duration at the
                    // end.
                    activity.currentTimeText.setText(activity.totalTimeText.getText());
                    // The start icon is set here as well as in onIsPlayingChanged, so the ended
                    // screen shows it even without an isPlaying change.
                    activity.playPauseButton.setImageResource(R.drawable.icon_player_start);
                    activity.showControls();
                }
                break;
            default:
                // Unknown states return at once; states 1 to 4 break, which ends the method the
                // same way.
                return;
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackError error) {}

    /**
     * Playback errors leave the screen as it is: no message is shown and the controls are not
     * changed.
     */
    @Override
    public final void onPlayerError(PlaybackError playerError) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

    @Override
    public final void onMediaItemTransition(BaseMediaItem item, int reason) {}

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public final void onEvents(PlayerEventSet events) {}

    @Override
    public final void onRepeatModeChanged(int repeatMode) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {}

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {}

    @Override
    public final void onCueList(List cues) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {}

    @Override
    public final void onMetadata(StreamMetadata metadata) {}

    @Override
    public final void onCues(CueSet cues) {}

    @Override
    public final void onAvailableCommandsChanged(PlayerCommands commands) {}

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {}

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {}

    @Override
    public final void onTracksChanged(PlayerTracks tracks) {}

    @Override
    public final void onMediaMetadataChanged(ItemMetadata mediaMetadata) {}
}
