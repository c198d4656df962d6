package playercore;

/**
 * A value that is part of the player's state (video size ...).
 */
public interface StateValue {
}
