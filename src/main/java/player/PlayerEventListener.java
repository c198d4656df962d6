/*
 * Callback interface for player events: each method reports one kind of change, from playback and
 * loading state to tracks, cues, metadata, volume and output surface size. Several callbacks pass
 * an int reason or mode along with the new value, and onEvents receives a PlayerEventSet grouping
 * the events. Implementations must provide every method, since none has a default body.
 */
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
    void onPlaybackSuppressionReasonChanged(int reason);
    void onPlayerErrorChanged(PlaybackError error);
    void onPlayerError(PlaybackError playerError);
    void onTrackSelectionParametersChanged(TrackSelectionParameters parameters);
    void onMediaItemTransition(BaseMediaItem item, int reason);
    void onDeviceVolumeChanged(int volume, boolean muted);
    void onEvents(PlayerEventSet events);
    void onRepeatModeChanged(int repeatMode);
    void onPlaybackParametersChanged(PlaybackParameters parameters);
    void onRenderedFirstFrame();
    void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition);
    /**
     * Cues arrive here as a raw List, while onCues receives them as a CueSet.
     */
    void onCueList(List cues);
    void onShuffleModeEnabledChanged(boolean enabled);
    void onMetadata(StreamMetadata metadata);
    void onCues(CueSet cues);
    void onAvailableCommandsChanged(PlayerCommands commands);
    /**
     * Unlike the other paired callbacks, the int reason comes before the new boolean value.
     */
    void onPlayWhenReadyChanged(int reason, boolean playWhenReady);
    void onAudioSessionIdChanged(int audioSessionId);
    void onSkipSilenceEnabledChanged(boolean enabled);
    void onTracksChanged(PlayerTracks tracks);
    void onMediaMetadataChanged(ItemMetadata mediaMetadata);
}
