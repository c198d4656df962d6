package loader;

import java.io.IOException;

/**
 * Thrown when loaded media data can't be parsed.
 */
public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
