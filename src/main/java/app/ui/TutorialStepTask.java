/*
 * Mode 0 shows the first tutorial step. Any other mode moves the explanation text up by 24 dp, and
 * each run moves it again.
 */
package app.ui;

import android.widget.FrameLayout;

public final class TutorialStepTask implements Runnable {
    public final int mode;
    public final OnboardingFragment host;

    public TutorialStepTask(OnboardingFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.host.showStep(0);
                break;
            default:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)host.explainText.getLayoutParams();
                // The float result is truncated to an int.
                layoutParams.topMargin = (int)(layoutParams.topMargin - host.dpToPx(24.0f));
                host.explainText.setLayoutParams(layoutParams);
        }
    }
}
