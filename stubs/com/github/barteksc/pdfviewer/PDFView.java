// Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer): a renderer that opens the
// document it is given, counts its pages and shows each as a plain page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import viewer.PdfLoadConfig;

/**
 * Counts pages by matching "/Type /Page" objects in the raw bytes and draws each page as a blank
 * white sheet with its number, unlike AndroidPdfViewer, which renders the page content through
 * Pdfium.
 */
public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private final Paint paint = new Paint();
    public int pageCount;
    private float lastY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads and counts on the calling thread and calls the listener before returning, whereas
     * AndroidPdfViewer decodes in the background.
     */
    public void load(PdfLoadConfig config) {
        try {
            byte[] data;
            try (InputStream in = config.source.open(getContext())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            }
            String text = new String(data, StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF-")) {
                throw new IOException("Not a PDF: " + config.source.path);
            }
            int pages = 0;
            for (Matcher m = PAGE.matcher(text); m.find(); ) {
                pages++;
            }
            if (pages == 0) {
                throw new IOException("No pages in " + config.source.path);
            }
            pageCount = pages;
            invalidate();
            if (config.loadListener != null) {
                config.loadListener.onLoaded(pages);
            }
        } catch (IOException e) {
            pageCount = 0;
            invalidate();
            if (config.errorListener != null) {
                config.errorListener.invoke(e);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        int margin = 16;
        int width = getWidth() - 2 * margin;
        int height = (int) (width * 1.414f);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            int top = margin + i * (height + margin);
            paint.setColor(Color.WHITE);
            canvas.drawRect(margin, top, margin + width, top + height, paint);
            paint.setColor(Color.GRAY);
            canvas.drawText((i + 1) + " / " + pageCount, 2 * margin, top + height - margin, paint);
        }
    }

    /**
     * A vertical drag scrolls through the pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int width = getWidth() - 32;
            int content = 16 + pageCount * ((int) (width * 1.414f) + 16);
            int y = (int) (getScrollY() + lastY - event.getY());
            scrollTo(0, Math.max(0, Math.min(y, content - getHeight())));
        }
        lastY = event.getY();
        return true;
    }
}
