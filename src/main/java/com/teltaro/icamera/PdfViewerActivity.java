/*
 * Opens a PDF, named by the "pdfPath" intent extra, in a PDFView below an action bar that takes
 * window insets; the activity closes at once when no path is given.
 */
package com.teltaro.icamera;

import android.os.Bundle;
import android.view.View;

import viewer.PdfDocumentSource;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.WeakHashMap;

import app.media.TaggedCallback;
import viewer.PdfLoadListener;
import viewcompat.InsetsRequester;
import insets.ViewRegistry;
import insets.WindowInsetsHelper;
import app.callback.BaseActivity;
import app.callback.PaddingInsetsListener;
import app.executor.AppLog;
import viewer.PdfLoadConfig;

public class PdfViewerActivity extends BaseActivity {
    public static int initFlag;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        View view = findViewById(R.id.pdf_viewer_actionbar);
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        int height = view.getLayoutParams().height;
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, height, 3);
        WeakHashMap viewRegistry = ViewRegistry.views;
        WindowInsetsHelper.setListener(view, insetsListener);
        InsetsRequester.requestApplyInsets(view);

        PDFView pdfView = findViewById(R.id.pdfView);

        // 接收 PDF 文件路径
        String path = getIntent().getStringExtra("pdfPath");

        AppLog.info("pdfPath = " + path);

        if (path != null && !path.isEmpty()) {
            // The load listener and error callback have to be set on the config before load() is
            // called for them to be part of this load.
            PdfLoadConfig config = new PdfLoadConfig(pdfView, new PdfDocumentSource(path, false));
            config.loadListener = new PdfLoadListener(23);
            config.errorListener = new TaggedCallback(this, 19);
            config.load();
        } else {
            finish();
        }
    }
    public static final int DEFAULT_PAGE = 0;

    public void onPDFActionbarBackPressed(View view) {
        AppLog.info("onPDFActionbarBackPressed: " + view.getId());
        finish();
    }
}
