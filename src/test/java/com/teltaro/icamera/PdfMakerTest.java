/*
 * Drives PdfActivity through photo picking, date entry and PDF creation, with the platform
 * PdfDocument replaced by the shadow below. Each pick clicks a slot, answers the image request
 * with a file URI and idles the looper so the slot is loaded. One slot is given a file that does
 * not exist and must stay empty, with a failure toast. Creation completes asynchronously, so the
 * test polls until the activity finishes. It then reads the single file in the documents folder
 * and checks the page size the shadow wrote against the activity's form size.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Picked photos fill their slots, the date is formatted, the form becomes a one-page PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PdfMakerTest.PdfDocumentShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfMakerTest {

    /** PdfDocument's native writer is missing here: pages are drawn on a bitmap, the file holds their sizes. */
    @Implements(PdfDocument.class)
    public static class PdfDocumentShadow {
        /**
         * Collects one MediaBox entry for each finished page, in finish order; writeTo joins them.
         */
        final StringBuilder pages = new StringBuilder();
        /**
         * Counts finished pages; writeTo writes this as the /Count value.
         */
        int count;

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // A canvas backed by a real bitmap lets the activity draw the form onto it as it would
            // onto a PDF page.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            // Page's constructor is not public, so it is called reflectively with the canvas and
            // the page info.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            count++;
            // For a 600 by 800 page this appends " /Type /Page /MediaBox [0 0 600 800]", the text
            // the test searches for later.
            pages.append(" /Type /Page /MediaBox [0 0 " + page.getInfo().getPageWidth() + " " + page.getInfo().getPageHeight() + "]");
        }

        @Implementation
        protected void writeTo(OutputStream out) throws java.io.IOException {
            // For a single 600 by 800 page the file reads "%PDF-1.4 /Type /Pages /Count 1 /Type
            // /Page /MediaBox [0 0 600 800]", then a newline and %%EOF.
            out.write(("%PDF-1.4 /Type /Pages /Count " + count + pages + "\n%%EOF").getBytes());
        }

        /**
         * Nothing native was opened, so there is nothing to release.
         */
        @Implementation
        protected void close() {
        }
    }

    /**
     * Each slot click records one request for a result. The next recorded request is answered with
     * the given URI, and the looper is idled so the loaded image is applied.
     */
    static void pick(PdfActivity activity, int viewId, Uri uri) {
        activity.findViewById(viewId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksPhotosAndWritesPdf() throws Exception {
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class).setup().visible().get();
        File photo = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG gives the picked URI an image that decodes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(activity, R.id.image_select1, Uri.fromFile(photo));
        pick(activity, R.id.image_select2, Uri.fromFile(photo));
        assertNotNull(activity.imageSelect1.getDrawable());
        assertNotNull(activity.imageSelect2.getDrawable());
        // Once slot 2 holds a photo, its placeholder text is hidden.
        assertEquals(View.GONE, activity.textSelect2.getVisibility());

        // The URI names a file that was never written, so loading fails: the third stored URI
        // stays null and a toast reports the failure.
        pick(activity, R.id.image_select3, Uri.fromFile(new File(activity.getCacheDir(), "missing.png")));
        assertNull(activity.imageUris[2]);
        assertEquals(activity.getString(R.string.text_image_load_failed), ShadowToast.getTextOfLatestToast());

        // Eight plain digits are reformatted as they are entered into hyphen-separated year, month
        // and day.
        activity.dateEdit.setText("20240315");
        assertEquals("2024-03-15", activity.dateEdit.getText().toString());

        activity.onPDFCreatePressed(null);
        File docs = new File(activity.getFilesDir(), "i-CameraDocuments");
        // Polls for up to about five seconds until the activity finishes itself after creating the
        // PDF.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File[] pdfs = docs.listFiles();
        assertEquals(1, pdfs.length);
        String text = new String(Files.readAllBytes(pdfs[0].toPath()), "ISO-8859-1");
        assertTrue(text.startsWith("%PDF-"));
        // The page was started at the activity's form size, so its MediaBox entry carries
        // formWidth and formHeight.
        assertTrue(text.contains("/MediaBox [0 0 " + activity.formWidth + " " + activity.formHeight + "]"));
    }
}
