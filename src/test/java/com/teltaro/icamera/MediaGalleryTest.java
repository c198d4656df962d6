/*
 * Exercises MediaActivity against real files written under the app's files directory: three
 * photos, one video and one document, each in its own folder. The single test lists each folder by
 * switching cards, deletes two photos in multi-select mode, and tries an export whose target
 * directory is rejected. It then leaves edit mode, opens the remaining photo and shares a
 * document. The folder scan finishes asynchronously, so the test polls until the photo list is
 * filled. Rows are addressed by position, which depends on the activity listing newest first.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

/** The cards list their folders, two selected photos are deleted, a tap opens the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaGalleryTest {

    /**
     * Writes a three-byte file into a subfolder, creating the folder first. The content only has
     * to exist; it is not valid media.
     */
    static File file(String dir, String name) throws IOException {
        File d = new File(RuntimeEnvironment.getApplication().getFilesDir(), dir);
        d.mkdirs();
        File f = new File(d, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
        }
        return f;
    }

    @Test
    public void listsDeletesAndOpens() throws Exception {
        File p1 = file("i-CameraPhotos", "20240101_100000.jpg");
        File p2 = file("i-CameraPhotos", "20240102_100000.jpg");
        File p3 = file("i-CameraPhotos", "20240103_100000.jpg");
        file("i-CameraVideos", "20240101_100000.mp4");
        file("i-CameraDocuments", "20240101_100000.pdf");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // time so results posted back by the scan are delivered. The loop stops early once three
        // photos are known.
        for (int i = 0; i < 500 && activity.photoFiles.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.cv_photo_mode).performClick();
        // Each card's count matches the files written above: 3 photos, 1 video, 1 document.
        assertEquals(3, activity.mediaList.getAdapter().getCount());
        activity.findViewById(R.id.cv_video_mode).performClick();
        assertEquals(1, activity.mediaList.getAdapter().getCount());
        activity.findViewById(R.id.cv_doc_mode).performClick();
        assertEquals(1, activity.mediaList.getAdapter().getCount());
        activity.findViewById(R.id.cv_photo_mode).performClick();

        // Newest first: rows 0 and 1 are p3 and p2.
        activity.onActionbarEditPressed(activity.findViewById(R.id.tv_multi_select_mode));
        // Entering multi-select hides the card menu until edit mode is left again.
        assertEquals(View.GONE, activity.modeMenu.getVisibility());
        // With edit mode on, clicks at positions 0 and 1 select rows rather than open them; the
        // view argument may be null for this.
        activity.mediaList.performItemClick(null, 0, 0);
        activity.mediaList.performItemClick(null, 1, 1);
        assertTrue(activity.deleteButton.isEnabled());
        activity.deleteButton.performClick();
        // Deletion waits for the confirmation's positive button. Idling then lets the list
        // refresh.
        activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(p3.exists());
        assertFalse(p2.exists());
        assertTrue(p1.exists());
        // Only p1, the oldest, remains, so the list has one row.
        assertEquals(1, activity.mediaList.getAdapter().getCount());

        // Export: the directory picker is asked for; a directory that can't be written is reported.
        activity.mediaList.performItemClick(null, 0, 0);
        activity.saveButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // The picker result is simulated with a tree URI the test environment cannot write to. The
        // activity must report this with a toast and empty its pending export list.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.docs/tree/none")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_export_directory_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(((java.util.ArrayList) activity.viewModel.pendingExport.target).isEmpty());

        // Leaving edit mode brings the menu back and restores normal taps, so row 0 now opens the
        // viewer with p1's path.
        activity.onActionbarBackPressed(null);
        assertFalse(activity.editMode);
        assertEquals(View.VISIBLE, activity.modeMenu.getVisibility());
        activity.mediaList.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(p1.getPath(), opened.getStringExtra("filePath"));

        // A document is shared as a PDF, through its content URI.
        activity.findViewById(R.id.cv_doc_mode).performClick();
        activity.onActionbarEditPressed(activity.findViewById(R.id.tv_multi_select_mode));
        activity.mediaList.performItemClick(null, 0, 0);
        activity.shareButton.performClick();
        // The started intent carries the actual send intent in its EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // The stream is handed over as a content URI, not as a file path.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().startsWith("content://"));
    }
}
