package u1;

/**
 * The format of a track or of metadata wrapped in a metadata entry.
 */
public class m0_2 {
}
