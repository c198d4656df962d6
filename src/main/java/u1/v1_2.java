package u1;

/**
 * The commands the player can take, handed to a u1.w1_2 listener.
 */
public class v1_2 {
}
