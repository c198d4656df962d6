package u1;

import java.io.IOException;

/**
 * Thrown when loaded media data can't be parsed.
 */
public class p1 extends IOException {

    public p1(String message) {
        super(message);
    }
}
