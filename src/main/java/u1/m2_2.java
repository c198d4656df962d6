package u1;

/**
 * The timeline a media source reports to its callers.
 */
public class m2_2 {
}
