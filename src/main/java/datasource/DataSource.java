package datasource;

import java.io.Closeable;

/**
 * A source of bytes: open opens the data named by a spec, read reads from it (-1 at the end).
 */
public interface DataSource extends Closeable {

    long open(DataSpec dataSpec) throws DataSourceException;

    int read(byte[] buffer, int offset, int length) throws DataSourceException;
}
