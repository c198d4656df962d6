package u3;

/**
 * Hears the data transfers of a media source.
 */
public interface u0_2 {
}
