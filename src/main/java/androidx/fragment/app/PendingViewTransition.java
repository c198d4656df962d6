package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import app.callback.UsbDeviceFoundTask;

/**
 * A view transition to end: view leaving container, then completion runs to complete it.
 */
public final class PendingViewTransition {
    public final ViewGroup container;
    public final View view;
    public final UsbDeviceFoundTask completion;

    public PendingViewTransition(ViewGroup container, View view, UsbDeviceFoundTask completion) {
        this.container = container;
        this.view = view;
        this.completion = completion;
    }
}
