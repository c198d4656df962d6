/*
 * Two mutable int counters, for dropped and rendered items, that start at zero.
 */
package app.decoder;

public class DecoderCounts {
    public int droppedCount;
    public int renderedCount;
}
