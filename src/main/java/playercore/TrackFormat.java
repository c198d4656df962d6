package playercore;

/**
 * The format of a track a renderer takes.
 */
public class TrackFormat {
}
