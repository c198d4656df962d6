/*
 * Passes open, read and close straight to the wrapped source and adds each read's byte count to a
 * running total, so a caller can see how many bytes have come through.
 */
package datasource;

import java.io.IOException;

/**
 * Wraps a data source and counts the bytes read from it in bytesRead.
 */
public final class CountingDataSource implements DataSource {
    public final DataSource source;
    public long bytesRead;

    public CountingDataSource(DataSource source) {
        this.source = source;
    }

    @Override
    public long open(DataSpec dataSpec) throws DataSourceException {
        return source.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws DataSourceException {
        int count = source.read(buffer, offset, length);
        // A count of -1 marks the end of the data, so it is kept out of the total.
        if (count != -1) {
            bytesRead += count;
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
