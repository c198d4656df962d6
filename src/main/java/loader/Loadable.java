package loader;

import java.io.IOException;

/**
 * A load that runs on a loader thread: load() loads, cancelLoad() asks it to stop.
 */
public interface Loadable {

    void load() throws IOException;

    void cancelLoad();
}
