package player;

/**
 * The position before or after a discontinuity, handed to a PlayerEventListener listener.
 */
public class PositionInfo {
}
