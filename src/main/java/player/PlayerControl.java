package player;

/** Hands audio focus changes to the player. */
public class PlayerControl {
    public BasePlayer player;
}
