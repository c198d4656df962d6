/*
 * Holds the paths waiting for an export directory and copies them through DocumentsContract into
 * the tree the user picked. exportFiles blocks the calling thread and sets exporting for its whole
 * run. It throws on the first file that can't be created or copied, and files already copied stay
 * in place.
 */
package media;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import widget.TypedDelegate;

/**
 * The media screen's export state, kept across recreation: pendingExport's target is the list of
 * paths waiting for the user to pick an export directory.
 */
public final class MediaViewModel extends ViewModel {
    public final Application application;
    public final TypedDelegate pendingExport = new TypedDelegate(new ArrayList(), 0);
    public final LiveData exportResult = new LiveData();
    public boolean restored;
    public boolean exporting;

    public MediaViewModel(Application application) {
        this.application = application;
    }

    public boolean isExporting() {
        return exporting;
    }

    /**
     * Copies each file into the picked directory tree, under its own name.
     */
    public void exportFiles(ArrayList items, Uri tree) throws IOException {
        if (tree == null) {
            throw new IOException("No export directory");
        }
        ContentResolver resolver = application.getContentResolver();
        // A tree URI names the picked tree, not a document; turning its root id into a document
        // URI gives the parent that createDocument needs.
        Uri dir = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
        exporting = true;
        try {
            for (Object item : items) {
                File file = new File((String) item);
                String name = file.getName();
                // Picks the MIME type from the extension: .mp4 and .pdf are recognised and
                // anything else is sent as image/jpeg, e.g. clip.mp4 becomes video/mp4 and
                // scan.png image/jpeg.
                String mime = name.endsWith(".mp4") ? "video/mp4"
                        : name.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
                Uri document = DocumentsContract.createDocument(resolver, dir, mime, name);
                if (document == null) {
                    throw new IOException("Can't create " + name);
                }
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = resolver.openOutputStream(document)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the file.
                    for (int count; (count = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        } finally {
            // Cleared in finally so a failed export doesn't leave isExporting true.
            exporting = false;
        }
    }
}
