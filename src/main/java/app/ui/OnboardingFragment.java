/*
 * Runs a four-step onboarding overlay that points at views in the host activity one at a time,
 * with a spotlight cut-out, a hint (plain text or a bubble) and a button. onViewCreated looks up
 * the overlay views, blocks touches, turns off swiping on the pager and posts step 0.
 * showStep(index) clears the last highlight, picks the hint style from the step arrays, moves the
 * button by rebuilding its constraints, then posts tasks that place the highlight, arrow and
 * bubble. The step arrays run in parallel and are read with the same index, so they must stay the
 * same length. onDestroyView resets the spotlight and recycles every cached bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.callback.ClickHandler;
import app.pager.PageChangeCallback;

import com.teltaro.icamera.R;
import com.teltaro.icamera.views.SpotlightView;

import constraint.ConstraintSetEditor;

import java.util.HashMap;

public class OnboardingFragment extends Fragment {

    public View rootView;
    public SpotlightView spotlightView;
    public ViewPager2 viewPager;
    public TextView explainText;
    public TextView explainPlainText;
    public ImageView arrowView;
    public Button btnGotIt;
    public FrameLayout bubbleContainer;
    public ImageView bubbleBackground;
    public View touchBlocker;

    // ---------------- 提示文本 ----------------
    public final int[] descriptionResIds = {
            R.string.onboarding_desc_guide,
            R.string.onboarding_desc_settings,
            R.string.onboarding_desc_media,
            R.string.onboarding_desc_camera
    };

    // ---------------- 引导步骤的 View ID ----------------
    public final int[] targetViewIds = {
            R.id.iv_app,      // 第1步
            R.id.iv_setting,  // 第2步设置
            R.id.iv_media,    // 第3步媒体库
            R.id.iv_camera    // 第4步相机
    };

    // ---------------- 箭头图片 ----------------
    public final int[] arrowDrawableIds = {
            R.drawable.zuojiantou,
            R.drawable.youjiantou,
            0,
            0
    };

    // ---------------- 是否使用气泡 ----------------
    public final boolean[] bubbleFlags = {false, false, true, true};

    // ---------------- 指向气泡箭头图 ----------------
    public final int[] pointerDrawableIds = {
            0,
            0,
            R.drawable.shuomingkuang_pointer_top,
            R.drawable.shuomingkuang_pointer_bottom
    };

    /**
     * Raw map, so values come back as Object and onDestroyView casts each one to Bitmap.
     */
    public final HashMap bitmapCache = new HashMap<>();

    /**
     * Scales by screen density, e.g. 36dp at density 2.0 gives 72px.
     */
    public final float dpToPx(float dp) {
        return dp * this.requireContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Subtracting the root's screen position from the target's gives the target's box in root
     * coordinates, e.g. target at (300,500), root at (0,80), size 100x60 gives (300,420,400,480).
     */
    public final RectF getRelativeRect(View targetView) {
        int[] targetLoc = new int[2];
        int[] rootLoc = new int[2];

        targetView.getLocationOnScreen(targetLoc);
        this.rootView.getLocationOnScreen(rootLoc);

        float left = targetLoc[0] - rootLoc[0];
        float top = targetLoc[1] - rootLoc[1];

        return new RectF(
                left,
                top,
                left + targetView.getWidth(),
                top + targetView.getHeight()
        );
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_onboarding, viewGroup, false);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        try {
            this.spotlightView.highlightRect = null;
            this.spotlightView.invalidate();
        } catch (Exception e) {
            this.spotlightView.highlightRect = null;
            this.spotlightView.highlightShape = null;
            this.spotlightView.centerX = -1.0f;
            this.spotlightView.centerY = -1.0f;
            this.spotlightView.radius = 0.0f;
            this.spotlightView.invalidate();
        }

        // Entries that are null or already recycled are skipped, so recycle is never called twice
        // on one bitmap.
        for (Object cached : this.bitmapCache.values()) {
            Bitmap bitmap = (Bitmap) cached;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // Emptied so a recreated view starts with a cache that holds no recycled bitmaps.
        this.bitmapCache.clear();
        this.destroyViewCalled = true;
    }

    @Override
    public final void onViewCreated(View view) {
        this.spotlightView = view.findViewById(R.id.spotlight);
        this.viewPager = view.findViewById(R.id.viewPager);

        this.touchBlocker = view.findViewById(R.id.touch_blocker);
        this.arrowView = view.findViewById(R.id.arrow);
        this.bubbleContainer = view.findViewById(R.id.bubbleContainer);
        this.bubbleBackground = view.findViewById(R.id.bubbleBg);
        this.explainText = view.findViewById(R.id.tvExplain);
        this.explainPlainText = view.findViewById(R.id.tvExplainPlain);
        this.btnGotIt = view.findViewById(R.id.btnGotIt);

        // The blocker's listener takes touches aimed at it, so taps do not reach the screen
        // underneath during the tour.
        this.touchBlocker.setOnTouchListener(new BlockTouchListener());

        // With swiping off, pages change only from code.
        this.viewPager.setUserInputEnabled(false);
        this.viewPager.setAdapter(new OnboardingPagerAdapter());

        this.btnGotIt.setOnClickListener(new ClickHandler(this, 4));

        this.viewPager.pageChangeCallbacks.callbacks.add(new PageChangeCallback(this));
        // Posting delays step 0 until this callback returns, giving the view a chance to be
        // attached before target positions are read.
        this.viewPager.post(new TutorialStepTask(this, 0));
    }

    /**
     * 显示指定的引导步骤
     */
    public final void showStep(int index) {
        // ---------- 清除上一帧 ----------
        try {
            // The highlight from the last step is removed before anything else, so a step that
            // exits early leaves no stale cut-out.
            this.spotlightView.highlightRect = null;
            this.spotlightView.invalidate();
        } catch (Exception e) {
            this.spotlightView.highlightRect = null;
            this.spotlightView.highlightShape = null;
            this.spotlightView.centerX = -1.0f;
            this.spotlightView.centerY = -1.0f;
            this.spotlightView.radius = 0.0f;
            this.spotlightView.invalidate();
        }

        // All three hint views are hidden first, and the branch below shows only the one this step
        // uses.
        this.arrowView.setVisibility(View.GONE);
        this.explainPlainText.setVisibility(View.GONE);
        this.bubbleContainer.setVisibility(View.GONE);

        // The target is looked up in the activity, not in this fragment, and index must be 0 to 3
        // or the array reads throw.
        View targetView = this.requireActivity().findViewById(this.targetViewIds[index]);
        // If the target is missing, the step ends with the highlight cleared, the hints hidden and
        // the button untouched.
        if (targetView == null) return;

        boolean useBubble = this.bubbleFlags[index];

        // From bubbleFlags, steps 2 and 3 use the black bubble text and steps 0 and 1 use bold
        // white plain text.
        if (useBubble) {
            this.explainText.setText(this.descriptionResIds[index]);
            this.explainText.setTextColor(Color.BLACK);
            this.bubbleBackground.setImageResource(this.pointerDrawableIds[index]);
            this.bubbleContainer.setVisibility(View.VISIBLE);
            this.bubbleContainer.bringToFront();
            this.explainText.bringToFront();
        } else {
            this.explainPlainText.setText(this.descriptionResIds[index]);
            this.explainPlainText.setTextColor(Color.WHITE);
            this.explainPlainText.setTypeface(null, Typeface.BOLD);
            this.explainPlainText.setVisibility(View.VISIBLE);
            this.explainPlainText.bringToFront();
        }

        // Only the last step, index 3, gets the different button label.
        int nextTextId = (index == 3) ? R.string.onboarding_experience_now : R.string.onboarding_next;
        this.btnGotIt.setText(nextTextId);

        ConstraintLayout parent = this.rootView.findViewById(R.id.onboard_root);
        ConstraintSetEditor constraints = new ConstraintSetEditor();
        // Copies every child's current constraints so that only the button's constraints are
        // changed below.
        constraints.cloneFrom(parent);
        // Top and bottom are cleared first so the previous step's vertical anchoring can't linger.
        constraints.clear(R.id.btnGotIt, ConstraintSet.TOP);
        constraints.clear(R.id.btnGotIt, ConstraintSet.BOTTOM);

        // Steps 0 and 1 tie the button to both the top and bottom of the parent, which centres it
        // vertically. Later steps pin it 36dp above the bottom, e.g. 72px at density 2.0.
        if (index == 0 || index == 1) {
            constraints.connect(R.id.btnGotIt, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
            constraints.connect(R.id.btnGotIt, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            constraints.getConstraint(R.id.btnGotIt).layout.horizontalBias = 0.5f;
        } else {
            constraints.connect(R.id.btnGotIt, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) this.dpToPx(36.0f));
        }

        // Start and end are tied to the parent in every step, so the button stays centred
        // horizontally.
        constraints.connect(R.id.btnGotIt, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        constraints.connect(R.id.btnGotIt, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        constraints.applyTo(parent);
        // Clears any set stored on the layout so it cannot be applied on top of the constraints
        // just set.
        parent.setConstraintSet(null);
        parent.requestLayout();

        // ---------- 所有步骤：统一挖洞 ----------
        targetView.post(new SpotlightTask(this, index, targetView));

        // ---------- 第 0、1 步专用箭头定位 ----------
        if (index == 0 || index == 1) {
            // Only steps 0 and 1 have a nonzero arrow drawable, and the zero check skips any entry
            // with none.
            int arrowRes = this.arrowDrawableIds[index];

            if (arrowRes != 0) {
                this.arrowView.setImageResource(arrowRes);

                // Positioning runs later from the arrow's message queue, after showStep returns
                // and the new image is set.
                this.arrowView.post(new SpotlightTask(this, targetView, index, 1));
            }
        }

        // ---------- 第二阶段 ----------
        if (index >= 2) {
            this.bubbleBackground.setImageResource(this.pointerDrawableIds[index]);
            this.explainText.setText(this.descriptionResIds[index]);
            this.explainText.setTextColor(Color.BLACK);

            // INVISIBLE replaces the VISIBLE set earlier for these steps: the bubble keeps its
            // place in layout, so it can be measured before the posted task places it.
            this.bubbleContainer.setVisibility(View.INVISIBLE);
            this.bubbleContainer.bringToFront();
            this.explainText.bringToFront();

            targetView.post(new SpotlightTask(this, targetView, index, 2));
        }
    }
}
