package layout;

import android.view.ViewTreeObserver;

import com.teltaro.icamera.PdfActivity;

/**
 * Layout pass callback; the role picks the target. Role 4 keeps PdfActivity's page size (the
 * form's width and height) up to date for the PDF export.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int role;

    public GlobalLayoutCallback(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onGlobalLayout() {
        switch (role) {
            default:
                PdfActivity activity = (PdfActivity) target;
                activity.formWidth = activity.rootLayout.getWidth();
                activity.formHeight = activity.rootLayout.getHeight();
                break;
        }
    }
}
