package app.media2;

/**
 * The id of a media period that source events are reported for.
 */
public final class y_2 {
}
