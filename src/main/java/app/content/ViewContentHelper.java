package app.content;

import android.view.ContentInfo;

import widget.ContentReceiverView;

public final class ViewContentHelper {

    // Hands the payload to the view; returns the part it did not take, or null when all was used.
    public static ContentInfo performReceiveContent(ContentReceiverView view, ContentInfo payload) {
        return view.performReceiveContent(payload);
    }
}
