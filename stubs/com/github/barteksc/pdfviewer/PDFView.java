// Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer): a renderer that opens the
// document it is given, counts its pages and shows each as a plain page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import viewer.PdfLoadConfig;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private final Paint paint = new Paint();
    public int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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
        paint.setColor(Color.WHITE);
        for (int i = 0; i < pageCount; i++) {
            int top = margin + i * (height + margin);
            canvas.drawRect(margin, top, margin + width, top + height, paint);
        }
    }
}
