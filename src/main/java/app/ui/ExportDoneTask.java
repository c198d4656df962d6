package app.ui;

import android.app.Activity;

import com.teltaro.icamera.PdfActivity;

/**
 * Runs on the UI thread after a background job; the type picks the job. Type 1 ends the PDF
 * export: the saving dialog goes away, and a saved PDF closes the form.
 */
public final class ExportDoneTask implements Runnable {
    public final Activity activity;
    public final boolean success;
    public final int type;

    public ExportDoneTask(Activity activity, boolean success, int type) {
        this.activity = activity;
        this.success = success;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            default:
                PdfActivity pdfActivity = (PdfActivity) activity;
                pdfActivity.progressDialog.dismiss();
                if (success) {
                    pdfActivity.finish();
                }
                break;
        }
    }
}
