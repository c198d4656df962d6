package app.callback;

import android.widget.ProgressBar;

import com.teltaro.icamera.R;
import com.teltaro.icamera.VideoPlayerActivity;

import java.util.List;

import u1.b1_2;
import u1.d1_2;
import u1.o2_2;
import u1.r1_2;
import u1.t1_2;
import u1.u1_2;
import u1.v1_2;
import u1.w1_2;
import u1.x1_2;

/**
 * Only J and r act. All other callbacks have empty bodies, so those events leave the UI unchanged.
 */
public final class VideoPlayerEventListener implements w1_2 {

    public final VideoPlayerActivity activity;
    public VideoPlayerEventListener(VideoPlayerActivity activity){this.activity = activity;}

    @Override
    public final void J(boolean isPlaying) {
        VideoPlayerActivity activity = this.activity;
        activity.playPauseButton.setImageResource(isPlaying  ? R.drawable.icon_player_pause : R.drawable.icon_player_start);
        activity.scheduleHideControls();
    }

    @Override
    public final void r(int playbackState) {
        int i = playbackState;
        // States 1 to 3 change nothing. State 4 is the value VideoPlayerClickListener checks
        // through player.x() before seeking back to 0.
        switch (i){
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                {
                    // playback ended: show the full progress and the start icon
                    VideoPlayerActivity activity = this.activity;
                    ProgressBar progressBar = activity.progressBar;
                    // Progress is forced to its maximum and the current time copies the total, so
                    // the end state shows whatever the last periodic update was.
                    progressBar.setProgress(progressBar.getMax());
                    activity.currentTimeText.setText(activity.totalTimeText.getText());
                    activity.playPauseButton.setImageResource(R.drawable.icon_player_start);
                    activity.showControls();
                }
                break;
            default:
                return;
        }
    }

    @Override
    public final void A(int width, int height) {}

    @Override
    public final void z(boolean isLoading) {}

    @Override
    public final void a(int state) {}

    @Override
    public final void f(r1_2 error) {}

    @Override
    public final void p(r1_2 playerError) {}

    @Override
    public final void u(w3.w_2 parameters) {}

    @Override
    public final void q(b1_2 item, int reason) {}

    @Override
    public final void o(int reason, boolean flag) {}

    @Override
    public final void E(u1_2 event) {}

    @Override
    public final void g(int i) {}

    @Override
    public final void t(t1_2 state) {}

    @Override
    public final void i() {}

    @Override
    public final void e(int reason, x1_2 oldPosition, x1_2 newPosition) {}

    @Override
    public final void k(List items) {}

    @Override
    public final void h(boolean enabled) {}

    @Override
    public final void d(n2.c_2 metadata) {}

    @Override
    public final void s(i3.c_2 cues) {}

    @Override
    public final void D(v1_2 commands) {}

    @Override
    public final void m(int value, boolean flag) {}

    @Override
    public final void c(int value) {}

    @Override
    public final void j(boolean flag) {}

    @Override
    public final void w(o2_2 tracks) {}

    @Override
    public final void n(d1_2 mediaMetadata) {}
}
