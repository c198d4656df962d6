// Stand-in for Material's BottomSheetBehavior: only the settle state field that MultiRunnable
// case 4 resets.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int state;
}
