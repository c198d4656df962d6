/*
 * Handles clicks for two screens. target is an ImagePagerActivity for roles 3 and 6 and a
 * MediaActivity for any other role. The delete buttons build prompts whose yes buttons come back
 * into this class with role 6 or 5. Deleting removes the file, then the list entry, then refreshes
 * the pager or clears the selection. Sharing turns paths into FileProvider content URIs with read
 * access granted.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.teltaro.icamera.ImagePagerActivity;
import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.PdfActivity;
import com.teltaro.icamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Button and dialog clicks; the role picks the screen. 3: the photo viewer's back, delete and
 * share buttons (a tap anywhere else shows or hides the bars); 4: the media screen's edit menu
 * (PDF, delete, save, share, select all or none); 5: yes on the media screen's delete prompt,
 * deleting the selected files; 6: yes on the photo viewer's delete prompt, deleting the shown
 * photo.
 */
public final class MediaActionListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final Object target;
    public final int role;

    public MediaActionListener(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any role other than 3 is treated as the media screen, so the role must match the
        // target's type or the cast fails.
        if (role == 3) {
            ImagePagerActivity activity = (ImagePagerActivity) target;
            if (id == R.id.iv_ImagePager_Actionbar_Back) {
                activity.finish();
            } else if (id == R.id.iv_Actionbar_Bottom_Delete) {
                // No photo is left to act on, and getCurrentItem would index an empty list.
                if (activity.items.isEmpty()) return;
                // The role-6 listener deletes whatever page is current when yes is tapped, not
                // when the prompt opened.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.text_warning))
                        .setMessage(activity.getString(R.string.text_is_del_photo))
                        .setPositiveButton(activity.getString(R.string.text_yes), new MediaActionListener(activity, 6))
                        .setNegativeButton(activity.getString(R.string.text_cancel), new DismissDialogListener(0))
                        .show();
            } else if (id == R.id.iv_Actionbar_Bottom_Share) {
                if (activity.items.isEmpty()) return;
                ArrayList paths = new ArrayList();
                paths.add(activity.items.get(activity.viewPager.getCurrentItem()));
                share(activity, paths, "image/*");
            } else {
                activity.setBarsVisible(!activity.barsVisible);
            }
            return;
        }
        MediaActivity activity = (MediaActivity) target;
        // Read before the branch for every button; positions are sorted ascending, so files go out
        // in list order.
        ArrayList selected = selectedPaths(activity);
        if (id == R.id.photos_to_pdf) {
            activity.startActivity(new Intent(activity, PdfActivity.class));
        } else if (id == R.id.file_del) {
            if (selected.isEmpty()) return;
            // viewMode 1 picks the photo prompt, 2 the video prompt, and any other value the
            // document prompt.
            int message = activity.viewMode == 1 ? R.string.text_is_del_photo
                    : activity.viewMode == 2 ? R.string.text_is_del_video : R.string.text_is_del_doc;
            activity.dialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.text_warning))
                    .setMessage(activity.getString(message))
                    .setPositiveButton(activity.getString(R.string.text_yes), new MediaActionListener(activity, 5))
                    .setNegativeButton(activity.getString(R.string.text_cancel), new DismissDialogListener(0))
                    .create();
            activity.dialog.show();
        } else if (id == R.id.file_save) {
            if (selected.isEmpty()) return;
            // The export directory is picked first; ExportResultCallback copies the pending files.
            activity.viewModel.pendingExport.target = selected;
            try {
                // Opens the system directory picker. If no app handles it, the pending list is
                // emptied again and a toast explains why.
                activity.resultLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
            } catch (ActivityNotFoundException e) {
                activity.viewModel.pendingExport.target = new ArrayList();
                Toast.makeText(activity, R.string.text_export_directory_unavailable, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.photo_share) {
            if (selected.isEmpty()) return;
            // The MIME type follows viewMode: 2 video, 3 PDF, anything else image.
            share(activity, selected, activity.viewMode == 2 ? "video/*" : activity.viewMode == 3 ? "application/pdf" : "image/*");
        } else if (id == R.id.select_quick) {
            HashSet selection = (HashSet) activity.mediaAdapter.selection.target;
            selection.clear();
            // The set is always cleared first, then refilled with every position only when
            // selectAllPending is true, e.g. 3 items give {0, 1, 2}.
            if (activity.selectAllPending) {
                for (int i = 0; i < activity.mediaAdapter.items.size(); i++) {
                    selection.add(i);
                }
            }
            activity.mediaAdapter.notifyDataSetChanged();
            activity.updateActionState();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (role == 6) {
            ImagePagerActivity activity = (ImagePagerActivity) target;
            // The page that is current when yes is tapped is the one deleted.
            int position = activity.viewPager.getCurrentItem();
            MediaActivity.deleteIfExists(new File((String) activity.items.get(position)));
            activity.items.remove(position);
            // Both the adapter's observer and its observable are notified before the current page
            // is read again below.
            activity.pagerAdapter.observer.onChanged();
            activity.pagerAdapter.observable.notifyChanged();
            // Deleting the last photo closes the viewer; otherwise the page listener is rerun for
            // the page the pager now reports.
            if (activity.items.isEmpty()) {
                activity.finish();
                return;
            }
            activity.pageListener.onPageChanged(activity.viewPager.getCurrentItem());
            return;
        }
        MediaActivity activity = (MediaActivity) target;
        ArrayList positions = new ArrayList((HashSet) activity.mediaAdapter.selection.target);
        // Removing from highest to lowest keeps the indices still to come valid. For example, {1,
        // 3} removes 3 and then 1, whereas ascending order would remove 1 and then hit what was
        // index 4.
        Collections.sort(positions, Collections.reverseOrder());
        for (Object position : positions) {
            int index = (Integer) position;
            MediaActivity.deleteIfExists(new File((String) activity.mediaAdapter.items.get(index)));
            activity.mediaAdapter.items.remove(index);
        }
        // The set still holds the removed positions until this call.
        activity.clearSelection();
    }

    /**
     * The selected paths in list order.
     */
    private static ArrayList selectedPaths(MediaActivity activity) {
        ArrayList positions = new ArrayList((HashSet) activity.mediaAdapter.selection.target);
        // Ascending, so paths follow list order, e.g. {4, 0, 2} gives items 0, 2, 4.
        Collections.sort(positions);
        ArrayList paths = new ArrayList();
        for (Object position : positions) {
            paths.add(activity.mediaAdapter.items.get((Integer) position));
        }
        return paths;
    }

    private static void share(android.app.Activity activity, ArrayList paths, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Object path : paths) {
            // Each path becomes a content URI from the provider registered under the package name
            // plus ".fileprovider"; getUriForFile throws IllegalArgumentException for a file
            // outside that provider's configured paths.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File((String) path)));
        }
        Intent intent;
        // One file goes as ACTION_SEND with a single stream, and two or more as
        // ACTION_SEND_MULTIPLE with the URI list. Callers pass at least one path.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type);
        // The receiving app needs this grant to open the content URIs; the null chooser title
        // leaves the system default.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
