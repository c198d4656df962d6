package u3;

import java.io.IOException;

/**
 * Thrown when a data source can't be opened or read.
 */
public class n_2 extends IOException {

    public n_2(Throwable cause) {
        super(cause);
    }
}
