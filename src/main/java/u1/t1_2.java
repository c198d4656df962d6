package u1;

/**
 * The playback speed and pitch, handed to a u1.w1_2 listener.
 */
public class t1_2 {
}
