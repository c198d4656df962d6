/*
 * A RecyclerAdapter whose pageCount the constructor fixes at four.
 */
package app.ui;

import recycler.RecyclerAdapter;

public final class OnboardingPagerAdapter extends RecyclerAdapter {
    public final int pageCount;

    public OnboardingPagerAdapter() {
        pageCount = 4;
    }
}
