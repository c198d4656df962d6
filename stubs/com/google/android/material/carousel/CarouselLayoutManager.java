// Stand-in for com.google.android.material.carousel.CarouselLayoutManager (Material Components):
// only the keyline refresh that a size change of its carousel view posts (LayoutChangeHandler).
package com.google.android.material.carousel;

import android.view.View;

public class CarouselLayoutManager {
    /** The carousel laid out by this manager. */
    public final View carousel;
    /** The width the keylines were last computed for. */
    public int keylineWidth;

    public CarouselLayoutManager(View carousel) {
        this.carousel = carousel;
    }

    /** Recomputes the keylines for the carousel's current width and lays it out again. */
    public void refreshKeylineState() {
        keylineWidth = carousel.getWidth();
        carousel.requestLayout();
    }
}
