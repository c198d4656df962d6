package player;

/**
 * Collects the media metadata that metadata entries fill in.
 */
public class ItemMetadataBuilder {
}
