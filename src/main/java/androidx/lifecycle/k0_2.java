package androidx.lifecycle;

import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Constructor;

import model.ExtrasBundle;

/**
 * An activity's default view model factory: it makes a model through its (Application)
 * constructor, or its no-argument one when it has none.
 */
public final class k0_2 implements p0_2 {
    /** The key of the application in the creation extras. */
    public static final String APPLICATION_KEY = "androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.DefaultKey";

    public final Application application;

    /** The owner and its default arguments would feed saved-state handles, which no model here takes. */
    public k0_2(Application application, LifecycleOwner owner, Bundle defaultArgs) {
        this.application = application;
    }

    @Override
    public m0_2 d(Class cls) {
        return create(cls, application);
    }

    @Override
    public m0_2 p(Class cls, ExtrasBundle extras) {
        Object app = ((model.MutableExtrasBundle) extras).map.get(APPLICATION_KEY);
        return create(cls, app != null ? (Application) app : application);
    }

    public static m0_2 create(Class cls, Application app) {
        try {
            for (Constructor constructor : cls.getConstructors()) {
                Class[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isAssignableFrom(Application.class)) {
                    return (m0_2) constructor.newInstance(app);
                }
            }
            return (m0_2) cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + cls, e);
        }
    }
}
