package androidx.lifecycle;

import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Constructor;

import model.ExtrasBundle;
import model.MutableExtrasBundle;

/**
 * An activity's default view model factory: it makes a model through its (Application)
 * constructor, or its no-argument one when it has none.
 */
public final class DefaultViewModelFactory implements ViewModelFactory {
    /** The key of the application in the creation extras. */
    public static final String APPLICATION_KEY = "androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.DefaultKey";

    public final Application application;

    /** The owner and its default arguments would feed saved-state handles, which no model here takes. */
    public DefaultViewModelFactory(Application application, LifecycleOwner owner, Bundle defaultArgs) {
        this.application = application;
    }

    @Override
    public ViewModel create(Class cls) {
        return instantiate(cls, application);
    }

    @Override
    public ViewModel create(Class cls, ExtrasBundle extras) {
        Object app = ((MutableExtrasBundle) extras).map.get(APPLICATION_KEY);
        return instantiate(cls, app != null ? (Application) app : application);
    }

    public static ViewModel instantiate(Class cls, Application app) {
        try {
            for (Constructor constructor : cls.getConstructors()) {
                Class[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isAssignableFrom(Application.class)) {
                    return (ViewModel) constructor.newInstance(app);
                }
            }
            return (ViewModel) cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + cls, e);
        }
    }
}
