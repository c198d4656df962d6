package u1;

/**
 * The position before or after a discontinuity, handed to a u1.w1_2 listener.
 */
public class x1_2 {
}
