/*
 * Supplies a saved-state Bundle in one of two modes chosen by the constructor. Kind 0 registers
 * itself with the registry under the restarter key and saves its class-name set under
 * "classes_to_restore". Kind 1 fetches the activity's state holder and returns an empty bundle.
 */
package app.state;

import android.os.Bundle;

import app.callback.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateRestarter
implements BundleSource {
    public final int kind;
    public final Object data;

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0: {
                Bundle bundle = new Bundle();
                // Copying from the LinkedHashSet keeps the names in insertion order without
                // duplicates.
                ArrayList classNames = new ArrayList((LinkedHashSet)this.data);
                bundle.putStringArrayList("classes_to_restore", classNames);
                return bundle;
            }
            default: {
                Bundle bundle = new Bundle();
                ((BaseActivity)this.data).getStateHolder().getClass();
                return bundle;
            }
        }
    }

    public SavedStateRestarter(BaseActivity activity) {
        this.kind = 1;
        this.data = activity;
    }

    public SavedStateRestarter(StateRegistry registry) {
        this.kind = 0;
        this.data = new LinkedHashSet<String>();
        registry.registerSource("androidx.savedstate.Restarter", this);
    }
}
