package u1;

/**
 * Collects the media metadata that metadata entries fill in.
 */
public class c1_2 {
}
