package datasource;

import java.io.IOException;

/**
 * Thrown when a data source can't be opened or read.
 */
public class DataSourceException extends IOException {

    public DataSourceException(Throwable cause) {
        super(cause);
    }
}
