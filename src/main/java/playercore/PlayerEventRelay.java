package playercore;

/**
 * Takes the engine's renderer events (through a VideoEventDispatcher) for the engine.
 */
public final class PlayerEventRelay {
    public final PlayerEngine engine;

    public PlayerEventRelay(PlayerEngine engine) {
        this.engine = engine;
    }
}
