package viewer;

import com.github.barteksc.pdfviewer.PDFView;

import app.util.ListenerEvent;

/**
 * What PDFView should load and whom it tells about the outcome.
 */
public final class PdfLoadConfig {
    public final PDFView view;
    public final PdfDocumentSource source;
    public PdfLoadListener loadListener;
    /**
     * Gets the Throwable when the document can't be read.
     */
    public ListenerEvent errorListener;

    public PdfLoadConfig(PDFView view, PdfDocumentSource source) {
        this.view = view;
        this.source = source;
    }

    public void load() {
        view.load(this);
    }
}
