package u3;

import java.io.IOException;

/**
 * Wraps a data source and counts the bytes read from it in e.
 */
public final class t0_2 implements m_2 {
    public final m_2 source;
    public long e;

    public t0_2(m_2 source) {
        this.source = source;
    }

    @Override
    public long u(p_2 dataSpec) throws n_2 {
        return source.u(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws n_2 {
        int count = source.read(buffer, offset, length);
        if (count != -1) {
            e += count;
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
