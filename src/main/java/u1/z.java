package u1;

/** Hands audio focus changes to the player, d. */
public class z {
    public c0_2 d;
}
