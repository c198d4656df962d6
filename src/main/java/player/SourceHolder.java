package player;

import source.SourceNode;

/**
 * A queue entry: a source with its own uid. Sources here are prepared as soon as they are queued,
 * lazily or not.
 */
public final class SourceHolder {
    public final Object uid = new Object();
    public final SourceNode source;

    public SourceHolder(SourceNode source, boolean lazyPreparation) {
        this.source = source;
    }
}
