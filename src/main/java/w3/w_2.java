package w3;

/**
 * The track selection parameters, handed to a u1.w1_2 listener.
 */
public class w_2 {
}
