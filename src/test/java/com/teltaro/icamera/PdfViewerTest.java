/*
 * Opens PdfViewerActivity with three kinds of pdfPath extra and checks the outcome of each. An
 * asset name loads pages into the PDFView. A file holding plain text leaves the page count at
 * zero. An empty path makes the activity finish.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The introduction opens from the assets, a bad file reaches the error path, no path closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfViewerTest {

    /**
     * Builds and fully sets up a viewer whose only extra is the path; each call makes a separate
     * activity.
     */
    static PdfViewerActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class).putExtra("pdfPath", path);
        return Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
    }

    @Test
    public void opensIntroductionAndSurvivesBadFile() throws Exception {
        PdfViewerActivity intro = open("introduce_en.pdf");
        // A bare name is read from the app's assets, so a positive page count means the bundled
        // introduction was parsed.
        assertTrue(((PDFView) intro.findViewById(R.id.pdfView)).pageCount > 0);

        File bad = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bad.pdf");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a pdf".getBytes());
        }
        PdfViewerActivity broken = open(bad.getPath());
        assertEquals(0, ((PDFView) broken.findViewById(R.id.pdfView)).pageCount);

        // The empty path finishes only the new viewer; the earlier one stays open.
        assertTrue(open("").isFinishing());
        assertFalse(intro.isFinishing());
    }
}
