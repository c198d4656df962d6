package u1;

/**
 * The media metadata (title, artist ...) of the current item, handed to a u1.w1_2 listener.
 */
public class d1_2 {
}
