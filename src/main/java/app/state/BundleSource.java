package app.state;

import android.os.Bundle;

/**
 * Gives the state to keep under its key in a StateRegistry when the activity saves its state.
 */
public interface BundleSource {
    Bundle saveState();
}
