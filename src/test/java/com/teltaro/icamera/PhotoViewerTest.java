/*
 * Opens ImagePagerActivity on the middle one of three photo files and follows it through paging,
 * sharing and deleting. The oldest file holds bytes that do not decode, and the other two are 40
 * by 30 JPEGs. The list and each page load asynchronously, so each check first polls with
 * idleUntil. Positions rely on the activity listing newest first, which puts the requested file at
 * position 1 with the count text 2/3.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens on the given photo, pages to the others, deletes one, shows ic_error for a bad one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    /**
     * Polls the condition up to 500 times, 10 ms apart, idling the main looper each time so posted
     * results are applied. On timeout it returns without error, leaving the following assertion to
     * fail.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pagesDeletesAndShowsError() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "i-CameraPhotos");
        dir.mkdirs();
        File[] photos = new File[3];
        for (int i = 0; i < 3; i++) {
            // The names sort by their leading digits, so index 2 is the newest and index 0 the
            // oldest.
            photos[i] = new File(dir, "2024010" + (i + 1) + "_100000.jpg");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                if (i == 0) {
                    out.write(new byte[] {9, 9, 9}); // not an image
                } else {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("filePath", photos[1].getPath());
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // Waits for both the three items and the counter, which is set once the start position is
        // applied.
        idleUntil(() -> activity.items.size() == 3 && "2/3".equals(activity.countText.getText().toString()));
        // Newest first: photos[2], photos[1], photos[0].
        assertEquals("2/3", activity.countText.getText().toString());
        ImageView page = (ImageView) activity.viewPager.currentPage;
        // An intrinsic width of 40 shows that the real photo was decoded rather than a
        // placeholder.
        idleUntil(() -> page.getDrawable() != null && page.getDrawable().getIntrinsicWidth() == 40);
        assertEquals(40, page.getDrawable().getIntrinsicWidth());

        // Position 2 is photos[0], the file that does not decode. The count text changes with
        // setCurrentItem, without any idling.
        activity.viewPager.setCurrentItem(2);
        assertEquals("3/3", activity.countText.getText().toString());
        ImageView bad = (ImageView) activity.viewPager.currentPage;
        // Drawables loaded from the same resource share a constant state, so comparing states
        // checks that ic_error is shown.
        idleUntil(() -> bad.getDrawable() != null && bad.getDrawable().getConstantState()
                == activity.getDrawable(R.drawable.ic_error).getConstantState());
        assertEquals(activity.getDrawable(R.drawable.ic_error).getConstantState(), bad.getDrawable().getConstantState());

        // Position 0 is photos[2], the newest, so the share and delete below act on it.
        activity.viewPager.setCurrentItem(0);
        assertEquals("1/3", activity.countText.getText().toString());
        // Sharing hands the photo to other apps through the file provider.
        activity.findViewById(R.id.iv_Actionbar_Bottom_Share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The content scheme shows the photo is passed through the file provider, not as a file
        // URI.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        activity.findViewById(R.id.iv_Actionbar_Bottom_Delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the delete. Idling then lets the pager and counter refresh.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dir.listFiles().length);
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals("1/2", activity.countText.getText().toString());
        // The deleted photo no longer heads the list.
        assertNotEquals(photos[2].getPath(), activity.items.get(0));
    }
}
