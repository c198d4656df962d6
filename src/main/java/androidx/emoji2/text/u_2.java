package androidx.emoji2.text;

import android.content.ClipDescription;
import android.net.Uri;

import androidx.lifecycle.m0_2;
import androidx.lifecycle.p0_2;
import androidx.lifecycle.q0_2;

import app.input.InputContentSource;

/**
 * Two roles. Built from a store, factory and extras (role 0) it hands out view models: D gives
 * the store's instance of a class, made by the factory on first use. Built from a content URI
 * (role 12) it is the content an input method commits before API 25, which needs no permission
 * request and has no platform object.
 */
public final class u_2 implements InputContentSource {
    public final int role;
    public final Object a;
    public final Object b;
    public final Object c;

    public u_2(q0_2 store, p0_2 factory, model.MutableExtrasBundle extras) {
        this.role = 0;
        this.a = store;
        this.b = factory;
        this.c = extras;
    }

    public u_2(Uri contentUri, ClipDescription description, Uri linkUri, int role) {
        this.role = role;
        this.a = contentUri;
        this.b = description;
        this.c = linkUri;
    }

    public m0_2 D(Class cls) {
        q0_2 store = (q0_2) a;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + cls.getCanonicalName();
        m0_2 viewModel = store.get(key);
        if (cls.isInstance(viewModel)) {
            return viewModel;
        }
        viewModel = ((p0_2) b).p(cls, (model.MutableExtrasBundle) c);
        store.put(key, viewModel);
        return viewModel;
    }

    @Override
    public Uri getContentUri() {
        return (Uri) a;
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) b;
    }

    @Override
    public Uri getLinkUri() {
        return (Uri) c;
    }

    @Override
    public Object getInfo() {
        return null;
    }

    @Override
    public void requestPermission() {
    }
}
