package player;

import java.util.List;
import app.model.StreamMetadata;
import app.track.TrackSelectionParameters;
import text.CueSet;

/**
 * A player listener: is-playing changes, playback state changes (1 idle, 2 buffering, 3 ready,
 * 4 ended), errors, loading, play-when-ready, item transitions, the first rendered frame and more.
 */
public interface PlayerEventListener {
    void onIsPlayingChanged(boolean isPlaying);
    void onPlaybackStateChanged(int playbackState);
    void onSurfaceSizeChanged(int width, int height);
    void onIsLoadingChanged(boolean isLoading);
    void onPlaybackSuppressionReasonChanged(int state);
    void onPlayerErrorChanged(PlaybackError error);
    void onPlayerError(PlaybackError playerError);
    void onTrackSelectionParametersChanged(TrackSelectionParameters parameters);
    void onMediaItemTransition(BaseMediaItem item, int reason);
    void onDeviceVolumeChanged(int reason, boolean flag);
    void onEvents(PlayerEventSet event);
    void onRepeatModeChanged(int i);
    void onPlaybackParametersChanged(PlaybackParameters state);
    void onRenderedFirstFrame();
    void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition);
    void onCueList(List items);
    void onShuffleModeEnabledChanged(boolean enabled);
    void onMetadata(StreamMetadata metadata);
    void onCues(CueSet cues);
    void onAvailableCommandsChanged(PlayerCommands commands);
    void onPlayWhenReadyChanged(int value, boolean flag);
    void onAudioSessionIdChanged(int value);
    void onSkipSilenceEnabledChanged(boolean flag);
    void onTracksChanged(PlayerTracks tracks);
    void onMediaMetadataChanged(ItemMetadata mediaMetadata);
}
