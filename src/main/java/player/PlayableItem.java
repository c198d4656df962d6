package player;

/**
 * One item the player plays: its id, clipping, local settings (uri ...), live settings,
 * metadata and request info.
 */
public final class PlayableItem extends BaseMediaItem {
    public final String mediaId;
    public final ClippingSettings clipping;
    public final LocalSettings localSettings;
    public final LiveSettings live;
    public final ItemMetadata metadata;
    public final RequestInfo requestInfo;

    public PlayableItem(String mediaId, ClippingSettings clipping, LocalSettings localSettings, LiveSettings live, ItemMetadata metadata, RequestInfo requestInfo) {
        this.mediaId = mediaId;
        this.clipping = clipping;
        this.localSettings = localSettings;
        this.live = live;
        this.metadata = metadata;
        this.requestInfo = requestInfo;
    }
}
