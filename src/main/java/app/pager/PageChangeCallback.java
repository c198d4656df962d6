package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.OnboardingFragment;

/** Shows the onboarding step of each page the pager moves to. */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final OnboardingFragment fragment;

    public PageChangeCallback(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.showStep(position);
    }
}
