package app.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileHelper {

    /**
     * Creates a new empty file named by the current time with the given ending in
     * files/i-CameraDocuments, where the gallery's document card lists it.
     */
    public static File createFile(Context context, String ending) throws IOException {
        File dir = new File(context.getFilesDir(), "i-CameraDocuments");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, name + ending);
        if (!file.createNewFile()) {
            throw new IOException("File exists: " + file);
        }
        return file;
    }
}
