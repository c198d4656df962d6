package u1;

/**
 * The tracks of the current item, handed to a u1.w1_2 listener.
 */
public class o2_2 {
}
