/*
 * Wraps content committed by an input method in the platform's InputContentInfo. Every getter
 * reads straight from the wrapped object, getInfo returns that platform object itself, and
 * requestPermission asks for temporary read access to the content URI, which is needed before that
 * URI is opened.
 */
package content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

import app.input.InputContentSource;

/**
 * Content committed by an input method, held in the platform's InputContentInfo (API 25+).
 */
public final class PlatformContentInfo implements InputContentSource {
    public final InputContentInfo info;

    public PlatformContentInfo(Uri uri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(uri, description, linkUri);
    }

    @Override
    public Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public Object getInfo() {
        return info;
    }

    @Override
    public void requestPermission() {
        info.requestPermission();
    }
}
