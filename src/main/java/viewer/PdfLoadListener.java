package viewer;

import app.executor.AppLog;

/**
 * PDF viewer events; the role picks the handling. Role 23 logs a finished load.
 */
public final class PdfLoadListener {
    public final int role;

    public PdfLoadListener(int role) {
        this.role = role;
    }

    public void onLoaded(int pageCount) {
        switch (role) {
            default:
                AppLog.info("PDF loaded, pages = " + pageCount);
                break;
        }
    }
}
