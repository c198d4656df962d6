package app.callback;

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
import com.teltaro.icamera.SetActivity;
import com.teltaro.icamera.views.SpotlightView;

import app.ui.OnboardingFragment;
import app.ui.OnboardingPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;

import compat.AppDialog;
import gallery.SelectableMediaAdapter;
import res.ColorHelper;

/**
 * One listener serves several screens. The action decides how target is cast, so target must match
 * the action.
 */
public final class ClickHandler implements android.view.View.OnClickListener {
    public final Object target;
    public final int action;
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final Object target = this.target;
        switch (action) {
            case 2:
                final AppDialog dialog = (AppDialog)target;
                final String tag = SetActivity.tag;
                dialog.dismiss();
                break;
            // The photo, video and doc cards set viewMode to 1, 2 and 3. An unmatched id keeps the
            // old mode but still refreshes the list.
            case 0:
                final MediaActivity mediaActivity = (MediaActivity)target;
                final int initFlag = MediaActivity.initFlag;
                final ImageView imageView = (ImageView)mediaActivity.findViewById(R.id.media_view_photo);
                final ImageView imageView2 = (ImageView)mediaActivity.findViewById(R.id.media_view_video);
                final ImageView imageView3 = (ImageView)mediaActivity.findViewById(R.id.media_view_doc);
                if (view.getId() == R.id.cv_photo_mode) {
                    imageView.setImageResource(R.drawable.icamera_media_photo_click);
                    imageView2.setImageResource(R.drawable.icamera_media_video_model);
                    imageView3.setImageResource(R.drawable.icamera_media_doc_model);
                    mediaActivity.photoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.white));
                    mediaActivity.videoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.docCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.viewMode = 1;
                    mediaActivity.mediaItems = mediaActivity.photoFiles;
                }
                else if (view.getId() == R.id.cv_video_mode) {
                    imageView.setImageResource(R.drawable.icamera_media_photo_model);
                    imageView2.setImageResource(R.drawable.icamera_media_video_click);
                    imageView3.setImageResource(R.drawable.icamera_media_doc_model);
                    mediaActivity.videoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.white));
                    mediaActivity.photoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.docCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.viewMode = 2;
                    mediaActivity.mediaItems = mediaActivity.videoFiles;
                }
                else if (view.getId() == R.id.cv_doc_mode) {
                    imageView.setImageResource(R.drawable.icamera_media_photo_model);
                    imageView2.setImageResource(R.drawable.icamera_media_video_model);
                    imageView3.setImageResource(R.drawable.icamera_media_doc_click);
                    mediaActivity.docCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.white));
                    mediaActivity.videoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    mediaActivity.photoCard.setCardBackgroundColor(ColorHelper.getColor(mediaActivity, R.color.gray));
                    // Doc mode leaves mediaItems on the last photo or video list. The doc list is
                    // chosen below instead.
                    mediaActivity.viewMode = 3;
                }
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
                // doc mode (0 shows, 8 hides).
                mediaActivity.pdfButton.setVisibility((mediaActivity.viewMode == 1) ? 0 : 8);
                mediaActivity.saveButton.setVisibility((mediaActivity.viewMode != 3) ? 0 : 8);
                mediaActivity.updateActionState();
                break;
            case 3:
                ((SwitchCompat)target).setChecked(((SwitchCompat)target).isChecked() ^ true);
                break;
            case 1:
                final PdfActivity pdfActivity = (PdfActivity)target;
                final int pdfFlag = PdfActivity.initFlag;
                pdfActivity.getClass();
                // Slots 1 to 8 map to image_select1 to image_select8. Any other id does nothing.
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
                    final Object pagerState = viewPager.scrollState.state;
                    viewPager.setCurrentItem(currentItem + 1);
                    break;
                }
                // On the last page, the touch blocker is detached and hidden if it is present.
                final View touchBlocker = onboardingFragment.touchBlocker;
                if (touchBlocker != null) {
                    touchBlocker.setOnTouchListener(null);
                    onboardingFragment.touchBlocker.setVisibility(8);
                }
                try {
                    final SpotlightView spotlightView = onboardingFragment.spotlightView;
                    spotlightView.highlightRect = null;
                    spotlightView.invalidate();
                }
                catch (Exception ex) {
                    final SpotlightView spotlightView2 = onboardingFragment.spotlightView;
                    spotlightView2.highlightRect = null;
                    spotlightView2.highlightShape = null;
                    spotlightView2.centerX = -1.0f;
                    spotlightView2.centerY = -1.0f;
                    spotlightView2.radius = 0.0f;
                    spotlightView2.invalidate();
                }
                // Records that onboarding finished. A failed write is ignored so the steps below
                // still run.
                try {
                    onboardingFragment.requireContext().getSharedPreferences("app_prefs", 0).edit().putBoolean("onboarding_done", true).apply();
                }
                catch (Exception ex) {
                }
                final FragmentManager fragmentManager = ((FragmentHost)onboardingFragment.requireActivity().supportFragmentManager.fragmentHost).fragmentManager;
                fragmentManager.getClass();
                final FragmentTransaction transaction = new FragmentTransaction(fragmentManager);
                transaction.remove(onboardingFragment);
                transaction.commit();
                break;
        }
    }
    public ClickHandler(final Object o, final int action) {
        this.action = action;
        this.target = o;
    }
}
