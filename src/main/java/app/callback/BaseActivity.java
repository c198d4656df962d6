/*
 * Base activity that, on construction, registers a SavedStateRestarter under the
 * "androidx:appcompat" state key and adds a ContextReadyListener for itself.
 */
package app.callback;

import app.state.SavedStateRestarter;

import compat.CompatActivity;
import compat.ContextReadyListener;

public abstract class BaseActivity extends CompatActivity
{
    public BaseActivity()
    {
        this.stateController.registry.registerSource("androidx:appcompat", new SavedStateRestarter(this));
        this.addContextListener(new ContextReadyListener(this));
    }
}
