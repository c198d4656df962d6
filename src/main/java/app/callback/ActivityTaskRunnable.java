/*
 * Runs one of several deferred jobs chosen by type, with every input fixed at construction. The
 * type 1 job puts a still picture on a StartActivity and replaces any pending post-animation check
 * with a new type 0 instance posted after 2450 ms. It also starts the camera button's frame
 * animation with a DelayedTask posted after 2400 ms, then shows the connected state. The type 0
 * job later clears that slot and asks the activity to verify USB. Other types turn an audio focus
 * change into calls on the player and the focus manager.
 */
package app.callback;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;

import app.task.DelayedTask;
import app.task.LogUtil;
import com.teltaro.icamera.R;
import com.teltaro.icamera.StartActivity;
import player.AudioFocusManager;
import player.AudioFocusTarget;
import player.BasePlayer;
import player.PlayerControl;

/**
 * type selects the job. Types 0 and 1 act on a StartActivity and treat token as a generation
 * number. Any other type acts on the focus manager held by a player.AudioFocusTarget target and
 * treats token as a focus change code.
 */
public final class ActivityTaskRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final int token;

    /**
     * Arguments come as token, type, target rather than in field order; the type 1 job builds its
     * follow-up check as new ActivityTaskRunnable(generation, 0, activity).
     */
    public ActivityTaskRunnable(int token, int type, Object target) {
        this.type = type;
        this.target = target;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (type){
            case 0:
                {
                    // The cast throws ClassCastException unless target is a StartActivity, so
                    // types 0 and 1 must only be built with one.
                    StartActivity activity = (StartActivity) target;
                    int generationToken = token;
                    // Clearing the slot before verifying means a later type 1 job finds no pending
                    // check to remove.
                    activity.postAnimationUsbCheck = null;
                    // The generation captured when this check was scheduled is passed on
                    // unchanged, with a label for the trace.
                    activity.verifyUsbAfterAnimation(generationToken, "post animation delay");
                    return;
                }
            case 1:
                {
                    StartActivity activity = (StartActivity) target;
                    int generationToken = token;

                    activity.logTrace("handleUsbAttached post generation=" + generationToken);
                    AnimationDrawable animationDrawable = activity.connectFrameAnimation;
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }

                    // Clearing the background and setting usb26 as the image leaves animImage
                    // showing a still picture.
                    activity.animImage.setBackground(null);
                    activity.animImage.setImageResource(R.drawable.usb26);
                    activity.logTrace("cameraAnim start generation=" + generationToken);
                    activity.cancelPendingCallbacks();
                    // A check still waiting on the handler is removed and its slot cleared before
                    // a new one is posted, so this path leaves at most one pending.
                    if (activity.postAnimationUsbCheck != null) {
                        activity.logTrace("cancelPostAnimationUsbCheck");
                        activity.handler.removeCallbacks(activity.postAnimationUsbCheck);
                        activity.postAnimationUsbCheck = null;
                    }

                    String reason = "cameraAnim start";
                    activity.logTrace("postAnimUsbCheck scheduled reason=" + reason + ", generation=" + generationToken);
                    // The new check keeps the same generation and fires about 50 ms after the
                    // DelayedTask posted below, since both delays start together (2450 ms against
                    // 2400 ms).
                    ActivityTaskRunnable postAnimationUsbCheck = new ActivityTaskRunnable(generationToken, 0, activity);
                    activity.postAnimationUsbCheck = postAnimationUsbCheck;
                    activity.handler.postDelayed(postAnimationUsbCheck, 2450L);
                    activity.cameraButton.setEnabled(false);
                    activity.cameraButton.setImageResource(0);
                    activity.cameraButton.setImageResource(R.drawable.camera_frame_animation);
                    // The cast relies on camera_frame_animation inflating to an AnimationDrawable;
                    // any other drawable type throws here.
                    AnimationDrawable frameAnim = (AnimationDrawable) activity.cameraButton.getDrawable();
                    activity.cameraFrameAnimation = frameAnim;
                    frameAnim.start();
                    // The DelayedTask gets the activity, the generation, the running frame
                    // animation and action 3, and is also kept in pendingCameraAnim.
                    DelayedTask cameraAnimTask = new DelayedTask(activity, generationToken, frameAnim, 3);
                    activity.pendingCameraAnim = cameraAnimTask;
                    activity.handler.postDelayed(cameraAnimTask, 2400L);

                    // The connected state is shown at once, before either delayed task runs.
                    activity.showUsbConnectedState();
                    return;
                }
            default:
                {
                    // audio focus change; the token holds the focus change type
                    AudioFocusManager audioFocusManager = ((AudioFocusTarget) target).focusManager;
                    // The codes match AudioManager's loss (-1), transient loss (-2), duck (-3) and
                    // gain (1). Without a playerControl, only the focus manager's own calls run.
                    // For -1 and -2, reason 2 is passed when getPlayWhenReady() is true and 1
                    // otherwise. Any unknown code is only logged.
                    switch (token){
                        case AudioManager.AUDIOFOCUS_LOSS:
                            {
                                // A permanent loss updates the player first and then abandons
                                // focus, and the abandon still runs when there is no player.
                                final PlayerControl playerControl = audioFocusManager.playerControl;
                                if (playerControl != null) {
                                    final BasePlayer player = playerControl.player;
                                    boolean playWhenReady = player.getPlayWhenReady();
                                    int reason;
                                    if (playWhenReady) {
                                        reason = 2;
                                    } else {
                                        reason = 1;
                                    }
                                    // Example: with playWhenReady true this becomes
                                    // applyPlayWhenReady(-1, 2, true); with it false,
                                    // applyPlayWhenReady(-1, 1, false).
                                    player.applyPlayWhenReady(-1, reason, playWhenReady);
                                }

                                audioFocusManager.abandonAudioFocus();
                                return;
                            }
                        // Here setFocusState(1) runs before applyPlayWhenReady, while for -1 and -2 the
                        // applyPlayWhenReady call comes first.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            {
                                audioFocusManager.setFocusState(1);
                                final PlayerControl playerControl = audioFocusManager.playerControl;
                                if (playerControl != null) {
                                    final BasePlayer player = playerControl.player;
                                    // Gain always passes reason 1, whatever playWhenReady holds.
                                    player.applyPlayWhenReady(1, 1, player.getPlayWhenReady());
                                }
                                return;
                            }
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            {
                                final PlayerControl playerControl = audioFocusManager.playerControl;
                                if (playerControl != null) {
                                    final BasePlayer player = playerControl.player;
                                    boolean playWhenReady = player.getPlayWhenReady();
                                    int reason;
                                    if (playWhenReady) {
                                        reason = 2;
                                    } else {
                                        reason = 1;
                                    }
                                    // Transient loss passes 0 where permanent loss passes -1, so a
                                    // paused player gets applyPlayWhenReady(0, 1, false).
                                    player.applyPlayWhenReady(0, reason, playWhenReady);
                                }

                                // Focus state 2 is recorded after the player call, and focus is
                                // kept rather than abandoned.
                                audioFocusManager.setFocusState(2);
                                return;
                            }
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Ducking only records focus state 3; the player is not called.
                            audioFocusManager.setFocusState(3);
                            return;
                        default:
                            LogUtil.warnWithValue(token, "Unknown focus change type: ", "AudioFocusManager");
                            return;
                    }
                }
        }
    }
}
