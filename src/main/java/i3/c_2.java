package i3;

/**
 * The subtitle cues shown at one time, handed to a u1.w1_2 listener.
 */
public class c_2 {
}
