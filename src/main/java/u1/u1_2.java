package u1;

/**
 * The set of events that happened in one looper turn, handed to a u1.w1_2 listener.
 */
public class u1_2 {
}
