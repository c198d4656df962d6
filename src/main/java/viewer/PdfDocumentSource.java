package viewer;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where a PDF document comes from: a saved file at path, or else the app asset of that name
 * (always the asset when fromAsset is set).
 */
public final class PdfDocumentSource {
    public final String path;
    public final boolean fromAsset;

    public PdfDocumentSource(String path, boolean fromAsset) {
        this.path = path;
        this.fromAsset = fromAsset;
    }

    public InputStream open(Context context) throws IOException {
        File file = new File(path);
        if (!fromAsset && file.isFile()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(path);
    }
}
