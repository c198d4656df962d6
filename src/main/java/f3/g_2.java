package f3;

/**
 * The media data a load event is about.
 */
public final class g_2 {
}
