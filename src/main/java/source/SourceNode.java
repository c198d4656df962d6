package source;

import player.PlayableItem;
import util.Checks;

/**
 * The media source of one item. Until the worker prepares it, its timeline is the placeholder
 * holding just the item.
 */
public final class SourceNode {
    public final PlayableItem item;
    public final Object timeline;

    public SourceNode(PlayableItem item) {
        this.item = item;
        this.timeline = item;
    }

    /** Makes the source for an item; the item must say where its media is. */
    public static final class Factory {
        public SourceNode create(PlayableItem item) {
            Checks.checkNotNull(item.localSettings);
            return new SourceNode(item);
        }
    }
}
