package u3;

import java.io.IOException;

/**
 * A load that runs on a loader thread: e() loads, w() asks it to stop.
 */
public interface i0_2 {

    void e() throws IOException;

    void w();
}
