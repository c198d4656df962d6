package viewer;

import androidx.emoji2.text.s_2;

import com.github.barteksc.pdfviewer.PDFView;

import app.util.ListenerEvent;

/**
 * What PDFView should load and whom it tells about the outcome.
 */
public final class PdfLoadConfig {
    public final PDFView view;
    public final s_2 source;
    public PdfLoadListener loadListener;
    /**
     * Gets the Throwable when the document can't be read.
     */
    public ListenerEvent errorListener;

    public PdfLoadConfig(PDFView view, s_2 source) {
        this.view = view;
        this.source = source;
    }

    public void load() {
        view.load(this);
    }
}
