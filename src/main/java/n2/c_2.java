package n2;

/**
 * The timed metadata of a stream, handed to a u1.w1_2 listener.
 */
public class c_2 {
}
