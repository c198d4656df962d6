package model;

import android.content.ClipDescription;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelFactory;
import androidx.lifecycle.ViewModelStore;

import app.input.InputContentSource;

/**
 * Two roles. Built from a store, factory and extras (role 0) it hands out view models: get gives
 * the store's instance of a class, made by the factory on first use. Built from a content URI
 * (role 12) it is the content an input method commits before API 25, which needs no permission
 * request and has no platform object.
 */
public final class ModelOrContentProvider implements InputContentSource {
    public final int role;
    public final Object storeOrContentUri;
    public final Object factoryOrDescription;
    public final Object extrasOrLinkUri;

    public ModelOrContentProvider(ViewModelStore store, ViewModelFactory factory, MutableExtrasBundle extras) {
        this.role = 0;
        this.storeOrContentUri = store;
        this.factoryOrDescription = factory;
        this.extrasOrLinkUri = extras;
    }

    public ModelOrContentProvider(Uri contentUri, ClipDescription description, Uri linkUri, int role) {
        this.role = role;
        this.storeOrContentUri = contentUri;
        this.factoryOrDescription = description;
        this.extrasOrLinkUri = linkUri;
    }

    public ViewModel get(Class cls) {
        ViewModelStore store = (ViewModelStore) storeOrContentUri;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + cls.getCanonicalName();
        ViewModel viewModel = store.get(key);
        if (cls.isInstance(viewModel)) {
            return viewModel;
        }
        viewModel = ((ViewModelFactory) factoryOrDescription).create(cls, (MutableExtrasBundle) extrasOrLinkUri);
        store.put(key, viewModel);
        return viewModel;
    }

    @Override
    public Uri getContentUri() {
        return (Uri) storeOrContentUri;
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) factoryOrDescription;
    }

    @Override
    public Uri getLinkUri() {
        return (Uri) extrasOrLinkUri;
    }

    @Override
    public Object getInfo() {
        return null;
    }

    @Override
    public void requestPermission() {
    }
}
