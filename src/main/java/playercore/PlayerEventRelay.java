package playercore;

/**
 * Takes the engine's renderer events (through a VideoEventDispatcher) for the engine.
 */
public final class PlayerEventRelay {
    public final PlayerEngineBase engine;

    public PlayerEventRelay(PlayerEngineBase engine) {
        this.engine = engine;
    }
}
