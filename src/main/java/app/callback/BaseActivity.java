package app.callback;

import app.state.SavedStateRestarter;
import app.state.StateRegistry;

import compat.CompatActivity;
import compat.ContextReadyListener;

public abstract class BaseActivity extends CompatActivity
{
    public BaseActivity()
    {
        ((StateRegistry) this.stateController.registry).registerSource("androidx:appcompat", new SavedStateRestarter(this));
        this.addContextListener(new ContextReadyListener(this));
    }
}
