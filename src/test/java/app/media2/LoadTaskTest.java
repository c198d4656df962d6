package app.media2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.teltaro.icamera.MediaActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadTaskTest {

    static String touch(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file.getPath();
    }

    @Test
    public void resumeListsEachFolderNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File files = app.getFilesDir();
        String photo1 = touch(new File(files, "i-CameraPhotos"), "20240101_1.jpg");
        String photo2 = touch(new File(files, "i-CameraPhotos"), "20240102_1.jpg");
        String video = touch(new File(files, "i-CameraVideos"), "20240103_1.mp4");
        String doc = touch(new File(files, "i-CameraDocuments"), "20240104_1.pdf");

        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // The scan runs on TaskExecutor and posts its lists to the activity's handler.
        for (int i = 0; i < 500 && activity.docFiles.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList(photo2, photo1), activity.photoFiles);
        assertEquals(Arrays.asList(video), activity.videoFiles);
        assertEquals(Arrays.asList(doc), activity.docFiles);
    }
}
