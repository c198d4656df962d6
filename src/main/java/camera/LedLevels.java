package camera;

/**
 * LED levels: state 1 is off, 2 half and 3 full brightness. toControlValue gives the value the LED control
 * takes for a state (0, 1 or 2); any other state gives -1.
 */
public final class LedLevels {
    public static int toControlValue(int state) {
        switch (state) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return -1;
        }
    }
}
