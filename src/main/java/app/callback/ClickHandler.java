/*
 * One click listener shared by several screens, where action picks both how target is cast and
 * what happens. Action 2 dismisses a dialog, and 0 switches the media gallery between its photo,
 * video and document lists. Action 3 flips a switch, 1 sends the PDF screen's eight image slot
 * buttons to pickImage, and any other value advances or finishes the onboarding pager. For the
 * media and PDF actions, the clicked view's id further selects the branch, so one instance can
 * serve every button of a group.
 */
package app.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentHost;
import androidx.viewpager2.widget.ViewPager2;

import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.PdfActivity;
import com.teltaro.icamera.R;
import com.teltaro.icamera.views.SpotlightView;

import app.ui.OnboardingFragment;
import app.ui.OnboardingPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;

import compat.AppDialog;
import gallery.SelectableMediaAdapter;
import res.ColorHelper;

public final class ClickHandler implements android.view.View.OnClickListener {
    /**
     * Object the chosen action works on; its run-time type must match that action's cast, such as
     * an AppDialog for 2 or a MediaActivity for 0, or onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Branch selector read on each click; values 0 to 3 have their own cases and every other value
     * is treated as the onboarding action.
     */
    public final int action;
    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 2:
                final AppDialog dialog = (AppDialog)target;
                dialog.dismiss();
                break;
            case 0:
                // The tapped card is drawn white with its "click" icon while the other two turn
                // gray with their normal icons, and viewMode becomes 1, 2 or 3 for photo, video or
                // document.
                final MediaActivity mediaActivity = (MediaActivity)target;
                final ImageView photoIcon = mediaActivity.findViewById(R.id.media_view_photo);
                final ImageView videoIcon = mediaActivity.findViewById(R.id.media_view_video);
                final ImageView docIcon = mediaActivity.findViewById(R.id.media_view_doc);
                if (view.getId() == R.id.cv_photo_mode) {
                    photoIcon.setImageResource(R.drawable.icamera_media_photo_click);
                    videoIcon.setImageResource(R.drawable.icamera_media_video_model);
                    docIcon.setImageResource(R.drawable.icamera_media_doc_model);
                    mediaActivity.photoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.white));
                    mediaActivity.videoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.docCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.viewMode = 1;
                    // Assigns the list itself, not a copy, so later edits through mediaItems, such
                    // as a delete, also change photoFiles.
                    mediaActivity.mediaItems = mediaActivity.photoFiles;
                }
                else if (view.getId() == R.id.cv_video_mode) {
                    photoIcon.setImageResource(R.drawable.icamera_media_photo_model);
                    videoIcon.setImageResource(R.drawable.icamera_media_video_click);
                    docIcon.setImageResource(R.drawable.icamera_media_doc_model);
                    mediaActivity.videoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.white));
                    mediaActivity.photoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.docCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.viewMode = 2;
                    mediaActivity.mediaItems = mediaActivity.videoFiles;
                }
                else if (view.getId() == R.id.cv_doc_mode) {
                    photoIcon.setImageResource(R.drawable.icamera_media_photo_model);
                    videoIcon.setImageResource(R.drawable.icamera_media_video_model);
                    docIcon.setImageResource(R.drawable.icamera_media_doc_click);
                    mediaActivity.docCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.white));
                    mediaActivity.videoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.photoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    // Document mode leaves mediaItems untouched; the doc list is chosen separately
                    // below.
                    mediaActivity.viewMode = 3;
                }
                // A view id matching none of the three cards keeps the current viewMode, so the
                // list and buttons below are just refreshed for it.
                final SelectableMediaAdapter mediaAdapter = mediaActivity.mediaAdapter;
                ArrayList<String> mediaItems;
                if (mediaActivity.viewMode == 3) {
                    mediaItems = mediaActivity.docFiles;
                }
                else {
                    mediaItems = mediaActivity.mediaItems;
                }
                ((HashSet)mediaAdapter.selection.target).clear();
                mediaAdapter.items = mediaItems;
                mediaAdapter.notifyDataSetChanged();
                // The PDF button shows only in photo mode, and the save button is hidden only in
                // doc mode.
                mediaActivity.pdfButton.setVisibility((mediaActivity.viewMode == 1) ? View.VISIBLE : View.GONE);
                mediaActivity.saveButton.setVisibility((mediaActivity.viewMode != 3) ? View.VISIBLE : View.GONE);
                // Runs after the list and buttons are set so the action state matches the new mode
                // and the now empty selection.
                mediaActivity.updateActionState();
                break;
            case 3:
                ((SwitchCompat)target).setChecked(((SwitchCompat)target).isChecked() ^ true);
                break;
            case 1:
                final PdfActivity pdfActivity = (PdfActivity)target;
                pdfActivity.getClass();
                // Buttons image_select1 to image_select8 map to slots 1 to 8; a click from any
                // other view does nothing.
                if (view.getId() == R.id.image_select1) {
                    pdfActivity.pickImage(1);
                }
                else if (view.getId() == R.id.image_select2) {
                    pdfActivity.pickImage(2);
                }
                else if (view.getId() == R.id.image_select3) {
                    pdfActivity.pickImage(3);
                }
                else if (view.getId() == R.id.image_select4) {
                    pdfActivity.pickImage(4);
                }
                else if (view.getId() == R.id.image_select5) {
                    pdfActivity.pickImage(5);
                }
                else if (view.getId() == R.id.image_select6) {
                    pdfActivity.pickImage(6);
                }
                else if (view.getId() == R.id.image_select7) {
                    pdfActivity.pickImage(7);
                }
                else if (view.getId() == R.id.image_select8) {
                    pdfActivity.pickImage(8);
                }
                break;
            default:
                final OnboardingFragment onboardingFragment = (OnboardingFragment)target;
                final int currentItem = onboardingFragment.viewPager.getCurrentItem();
                // Before the last page (index pageCount - 1), only the next page index is requested
                // and the rest is skipped.
                if (currentItem < ((OnboardingPagerAdapter)onboardingFragment.viewPager.getAdapter()).pageCount - 1) {
                    final ViewPager2 viewPager = onboardingFragment.viewPager;
                    viewPager.setCurrentItem(currentItem + 1);
                    break;
                }
                // On the last page the onboarding finishes: the touch blocker, if present, loses
                // its touch listener and is hidden.
                final View touchBlocker = onboardingFragment.touchBlocker;
                if (touchBlocker != null) {
                    touchBlocker.setOnTouchListener(null);
                    onboardingFragment.touchBlocker.setVisibility(View.GONE);
                }
                // Clearing the highlight rectangle and redrawing is tried first; if that throws,
                // the catch also clears the shape, moves the center to -1, -1 and sets the radius
                // to 0 before redrawing.
                try {
                    final SpotlightView spotlightView = onboardingFragment.spotlightView;
                    spotlightView.highlightRect = null;
                    spotlightView.invalidate();
                }
                catch (Exception ex) {
                    final SpotlightView spotlightView = onboardingFragment.spotlightView;
                    spotlightView.highlightRect = null;
                    spotlightView.highlightShape = null;
                    spotlightView.centerX = -1.0f;
                    spotlightView.centerY = -1.0f;
                    spotlightView.radius = 0.0f;
                    spotlightView.invalidate();
                }
                try {
                    // Records onboarding_done in the private app_prefs file; any failure here is
                    // ignored so the fragment is still removed.
                    onboardingFragment.requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_done", true).apply();
                }
                catch (Exception ex) {
                }
                // The fragment removes itself through the host activity's fragment manager,
                // reached via its fragment host.
                final FragmentManager fragmentManager = ((FragmentHost)onboardingFragment.requireActivity().supportFragmentManager.fragmentHost).fragmentManager;
                fragmentManager.getClass();
                final FragmentTransaction transaction = new FragmentTransaction(fragmentManager);
                transaction.remove(onboardingFragment);
                transaction.commit();
                break;
        }
    }
    public ClickHandler(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }
}
