package u3;

import java.io.Closeable;

/**
 * A source of bytes: u opens the data named by a spec, read reads from it (-1 at the end).
 */
public interface m_2 extends Closeable {

    long u(p_2 dataSpec) throws n_2;

    int read(byte[] buffer, int offset, int length) throws n_2;
}
