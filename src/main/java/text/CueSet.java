package text;

/**
 * The subtitle cues shown at one time; EMPTY when none are.
 */
public final class CueSet {
    public static final CueSet EMPTY = new CueSet();
}
