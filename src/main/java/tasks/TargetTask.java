package tasks;

import android.view.View;

import analytics.AnalyticsHub;

import app.callback.UsbDeviceListener;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.teltaro.icamera.VideoPlayerActivity;
import androidx.activity.ReportFullyDrawnExecutor;

/**
 * A task picked by kind, acting on target: 1 runs the runnable waiting in ReportFullyDrawnExecutor
 * target once; 7 refreshes the keylines of CarouselLayoutManager target after its view changed
 * size; 16 releases AnalyticsHub target; 17 re-enables the camera switches of UsbDeviceListener
 * target's activity; 20 hides the controls and system bars of VideoPlayerActivity target.
 */
public final class TargetTask implements Runnable {
    public final Object target;
    public final int kind;

    public TargetTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                ReportFullyDrawnExecutor executor = (ReportFullyDrawnExecutor) target;
                if (executor.pendingRunnable != null) {
                    executor.pendingRunnable.run();
                    executor.pendingRunnable = null;
                }
                return;
            }
            case 7:
                ((CarouselLayoutManager) target).refreshKeylineState();
                return;
            case 16:
                ((AnalyticsHub) target).release();
                return;
            case 17:
                ((UsbDeviceListener) target).activity.refreshSwitchEnabled();
                return;
            default: {
                VideoPlayerActivity activity = (VideoPlayerActivity) target;
                activity.topLayout.setVisibility(View.GONE);
                activity.controllerLayout.setVisibility(View.GONE);
                activity.controlsVisible = false;
                activity.hideSystemUi();
                return;
            }
        }
    }
}
