/*
 * Runs one of many unrelated jobs on whatever thread posts it, chosen by kind, each casting target
 * to its own type: fragment back presses and transactions, LiveData delivery, sheet and fade
 * animations, RecyclerView item animations, USB device scanning, auto-scroll, a USB watch loop,
 * video progress and a recording clock. Several kinds repost the same instance (the USB scan every
 * 2000 ms, auto-scroll every frame, the USB watch every 1000 ms, video progress every 500 ms), so
 * one object drives a loop and its kind and target never change. Such a loop ends only when its
 * own condition fails.
 */
package tasks;

import android.animation.ValueAnimator;
import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.PendingViewTransition;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import recycler.ViewHolder;
import recycler.RecyclerViewBase;
import recycler.ItemAnimator;
import recycler.ItemAnimatorImpl;
import recycler.AnimationStarter;
import recycler.AddAnimatorListener;
import recycler.ChangeInfo;
import recycler.MoveInfo;
import recycler.FadeAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.teltaro.icamera.StartActivity;
import com.teltaro.icamera.VideoPlayerActivity;
import com.teltaro.icamera.views.ViewPagerFixed;

import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;

import callback.UpdateNotifier;
import player.MediaPlayerController;
import drawable.AnimatedDrawable;
import pager.ViewPagerBase;
import widget.BaseMenuPresenter;
import widget.HoverListView;
import widget.ScrollInterpolator;
import widget.TouchScroller;
import config.AppFlags;
import task.SyncTask;
import camera.RecordTimer;
import camera.RecordTimerTask;
import widget.SheetBehaviorHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.WeakHashMap;

import viewcompat.ViewStates;
import androidx.activity.ComponentActivity;
import app.callback.UsbDeviceFoundTask;

/**
 * Runnable whose work is selected by {@link #kind}; {@link #target} is the object it acts on.
 */
public final class MultiRunnable implements Runnable {
    /**
     * Picks the case in run; any value outside 0 to 19 reaches the default branch, which treats
     * target as a RecordTimerTask.
     */
    public final int kind;
    /**
     * Its real type is fixed by the cast in the case that kind selects; a target of another type
     * fails with ClassCastException when run is called.
     */
    public final Object target;

    /**
     * Takes the holder type that kinds 4 and 11 cast target to and stores the pair just as the
     * Object constructor does.
     */
    public MultiRunnable(SheetBehaviorHolder target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Rescans the attached USB devices, reports them when the count grew and schedules the next scan.
     */
    private final void scanUsbDevices() {
        // Returning here also ends the two-second rescan loop, because the postDelayed at the end
        // of this method is never reached.
        boolean destroyed = ((USBMonitor) this.target).destroyed;
        if (destroyed) {
            return;
        }
        if (((USBMonitor) this.target).destroyed) {
            throw new IllegalStateException("already destroyed");
        }
        // A null or empty filter list accepts every attached device. Otherwise the first filter
        // that matches a device decides, and a match on a filter whose exclude is set excludes that
        // device.
        ArrayList filters = ((USBMonitor) this.target).deviceFilters;
        if (((USBMonitor) this.target).destroyed) {
            throw new IllegalStateException("already destroyed");
        }
        // A null device map leaves devices empty, so size is 0 and nothing can be reported on this
        // pass.
        HashMap<String, UsbDevice> deviceList = ((USBMonitor) this.target).usbManager.getDeviceList();
        ArrayList devices = new ArrayList();
        if (deviceList != null) {
            if (filters != null && !filters.isEmpty()) {
                Iterator<UsbDevice> it = deviceList.values().iterator();
                while (it.hasNext()) {
                    UsbDevice device = it.next();
                    Iterator filterIterator = filters.iterator();
                    // Filters are tried in list order and null entries are skipped; a device that
                    // no filter matches is left out as well.
                    while (true) {
                        if (!filterIterator.hasNext()) {
                            break;
                        }
                        DeviceFilter filter = (DeviceFilter) filterIterator.next();
                        if (filter != null && filter.matchesDevice(device)) {
                            if (!filter.exclude) {
                                devices.add(device);
                            }
                            break;
                        }
                    }
                }
            } else {
                devices.addAll(deviceList.values());
            }
        }
        // size counts the devices the filters accepted, which can differ from the sizes of
        // permittedDeviceNames compared below.
        int size = devices.size();
        int previousCount;
        int currentCount;
        // The set permittedDeviceNames is cleared and rebuilt under its own lock, so readers that
        // lock it never see it half filled. The sizes before and after are taken inside the same
        // lock.
        synchronized (((USBMonitor) this.target).permittedDeviceNames) {
            previousCount = ((USBMonitor) this.target).permittedDeviceNames.size();
            ((USBMonitor) this.target).permittedDeviceNames.clear();
            Iterator acceptedIterator = devices.iterator();
            while (acceptedIterator.hasNext()) {
                ((USBMonitor) this.target).hasPermission((UsbDevice) acceptedIterator.next());
            }
            currentCount = ((USBMonitor) this.target).permittedDeviceNames.size();
        }
        // Devices are reported only when the accepted count exceeds the stored maximum
        // reportedDeviceCount or the set grew. A steady or shrinking list posts nothing, and
        // reportedDeviceCount only rises here.
        if (size > ((USBMonitor) this.target).reportedDeviceCount || currentCount > previousCount) {
            ((USBMonitor) this.target).reportedDeviceCount = size;
            // Without a deviceListener nothing is posted, although reportedDeviceCount is still
            // updated.
            if (((USBMonitor) this.target).deviceListener != null) {
                // Every accepted device is posted, not only new ones: going from one to two
                // accepted devices posts two UsbDeviceFoundTasks, each carrying this runnable, the
                // device, 4 and false.
                for (int i = 0; i < size; i++) {
                    UsbDevice usbDevice = (UsbDevice) devices.get(i);
                    ((USBMonitor) this.target).workerHandler.post(new UsbDeviceFoundTask(this, usbDevice, 4, false));
                }
            }
        }
        ((USBMonitor) this.target).workerHandler.postDelayed(this, 2000L);
    }

    /**
     * Each call runs exactly one case and returns; no case falls through into the next.
     */
    @Override
    public final void run() {
        // Each case casts target to a different type, so kind and target must be passed as a matching
        // pair.
        switch (this.kind) {
            // Only two failures are swallowed, matched by their exact message: the state-saved
            // IllegalStateException and the NullPointerException about the fragment host's
            // handler. Any other message, a null one included, is rethrown.
            case 0:
                try {
                    ComponentActivity.callOnBackPressed((ComponentActivity) this.target);
                    return;
                } catch (IllegalStateException ex) {
                    if (!TextUtils.equals(ex.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw ex;
                    }
                    return;
                } catch (NullPointerException ex) {
                    if (!TextUtils.equals(ex.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw ex;
                    }
                    return;
                }
            // The view's transition in its container is ended first and the completion runs right
            // after, in this order, within the same call.
            case 1:
                PendingViewTransition transition = (PendingViewTransition) this.target;
                transition.container.endViewTransition(transition.view);
                transition.completion.runNow();
                return;
            case 2:
                ((FragmentManager) this.target).executePendingTransactions(true);
                return;
            case 3:
                Object value;
                // The pending value is taken and reset to the LiveData.NOT_SET marker under dataLock,
                // then delivered outside the lock. A value set meanwhile waits for the next
                // posting.
                synchronized (((LiveData) this.target).dataLock) {
                    value = ((LiveData) this.target).pendingData;
                    ((LiveData) this.target).pendingData = LiveData.NOT_SET;
                }
                ((LiveData) this.target).setValue(value);
                return;
            // Only a behavior whose state is 2 is moved to 0; any other state is left as it is.
            case 4:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((SheetBehaviorHolder) this.target).sheetBehavior;
                int state = bottomSheetBehavior.state;
                if (state != 2 || state == 0) {
                    return;
                }
                bottomSheetBehavior.state = 0;
                return;
            // From state 1 the running animator is cancelled first; from state 2 it is reused as
            // is; any other state returns. The fade then runs from the current value to 0, so a
            // value of 0.8 goes to 0 over 500 ms, which needs the animator to hold Float values.
            case 5:
                FadeAnimator fadeAnimator = (FadeAnimator) this.target;
                ValueAnimator valueAnimator = fadeAnimator.animator;
                int animationState = fadeAnimator.state;
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                fadeAnimator.state = 3;
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            // Pending item animations run in the order additions, moves, changes, removals, each
            // list copied into a batch and cleared so items queued later form a new batch.
            case 6:
                RecyclerViewBase recyclerView = (RecyclerViewBase) this.target;
                ItemAnimator itemAnimator = recyclerView.itemAnimator;
                if (itemAnimator != null) {
                    ItemAnimatorImpl itemAnimatorImpl = (ItemAnimatorImpl) itemAnimator;
                    long duration = itemAnimatorImpl.duration;
                    ArrayList additions = itemAnimatorImpl.additions;
                    boolean additionsEmpty = additions.isEmpty();
                    ArrayList moves = itemAnimatorImpl.moves;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = itemAnimatorImpl.changes;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList removals = itemAnimatorImpl.removals;
                    boolean removalsEmpty = removals.isEmpty();
                    // With all four lists empty nothing is animated, but the posted flag below is
                    // still reset.
                    if (!additionsEmpty || !movesEmpty || !removalsEmpty || !changesEmpty) {
                        Iterator it = additions.iterator();
                        while (it.hasNext()) {
                            ViewHolder animItemHolder = (ViewHolder) it.next();
                            View view = animItemHolder.itemView;
                            ViewPropertyAnimator animate = view.animate();
                            itemAnimatorImpl.additionAnimations.add(animItemHolder);
                            animate.setDuration(duration).alpha(0.0f).setListener(new AddAnimatorListener(itemAnimatorImpl, animItemHolder, animate, view)).start();
                        }
                        additions.clear();
                        if (!movesEmpty) {
                            final ArrayList moveBatch = new ArrayList();
                            moveBatch.addAll(moves);
                            itemAnimatorImpl.moveBatches.add(moveBatch);
                            moves.clear();
                            final AnimationStarter moveStarter = new AnimationStarter(itemAnimatorImpl, moveBatch, 0);
                            // Moves wait one addition duration when additions ran this pass; the
                            // delay is posted on the first moved item's view.
                            if (!additionsEmpty) {
                                View moveView = ((MoveInfo) moveBatch.get(0)).holder.itemView;
                                WeakHashMap viewTags = ViewStates.tags;
                                moveView.postOnAnimationDelayed(moveStarter, duration);
                            } else {
                                moveStarter.run();
                            }
                        }
                        if (!changesEmpty) {
                            final ArrayList changeBatch = new ArrayList();
                            changeBatch.addAll(changes);
                            itemAnimatorImpl.changeBatches.add(changeBatch);
                            changes.clear();
                            final AnimationStarter changeStarter = new AnimationStarter(itemAnimatorImpl, changeBatch, 1);
                            // Changes are delayed the same way as moves, on the first changed
                            // item's view.
                            if (!additionsEmpty) {
                                View changeView = ((ChangeInfo) changeBatch.get(0)).holder.itemView;
                                WeakHashMap viewTags = ViewStates.tags;
                                changeView.postOnAnimationDelayed(changeStarter, duration);
                            } else {
                                changeStarter.run();
                            }
                        }
                        if (!removalsEmpty) {
                            final ArrayList removalBatch = new ArrayList();
                            removalBatch.addAll(removals);
                            itemAnimatorImpl.removalBatches.add(removalBatch);
                            removals.clear();
                            final AnimationStarter removalStarter = new AnimationStarter(itemAnimatorImpl, removalBatch, 2);
                            // Removals wait for the longer of the move and change delays plus the
                            // addition duration. Example: duration 120, moveDelay 250, moves and
                            // additions pending, no changes: max(250, 0) + 120 = 370 ms.
                            if (!additionsEmpty || !movesEmpty || !changesEmpty) {
                                long additionsDelay = additionsEmpty ? 0L : duration;
                                long movesDelay = movesEmpty ? 0L : itemAnimatorImpl.moveDelay;
                                long changesDelay = changesEmpty ? 0L : itemAnimatorImpl.changeDelay;
                                View removalView = ((ViewHolder) removalBatch.get(0)).itemView;
                                WeakHashMap viewTags = ViewStates.tags;
                                removalView.postOnAnimationDelayed(removalStarter, Math.max(movesDelay, changesDelay) + additionsDelay);
                            } else {
                                removalStarter.run();
                            }
                        }
                    }
                }
                // Cleared whether or not an animator exists, so the view can post this runner
                // again for the next batch.
                recyclerView.animatorRunnerPosted = false;
                return;
            case 7:
                ((StaggeredGridLayoutManager) this.target).checkForGaps();
                return;
            // scanUsbDevices reposts this same object every 2000 ms on the monitor's worker
            // handler until the monitor is destroyed.
            case 8:
                scanUsbDevices();
                return;
            case 9:
                ((UpdateNotifier) this.target).callback.update();
                return;
            // invalidateSelf after animate(true) asks the drawable to redraw, so the new animation
            // state shows.
            case 10:
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) this.target;
                animatedDrawable.animate(true);
                animatedDrawable.invalidateSelf();
                return;
            case 11:
                Object sheet = ((SheetBehaviorHolder) this.target).sheetBehavior;
                return;
            // The scroll state is reset to 0 before populate runs.
            case 12:
                ViewPagerBase viewPager = (ViewPagerFixed) this.target;
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            // The stored runnable reference is cleared before the drawable state is refreshed, so
            // the list holds no stale pending runnable.
            case 13:
                HoverListView listView = (HoverListView) this.target;
                listView.resolveHoverRunnable = null;
                listView.drawableStateChanged();
                return;
            // The keyboard is requested only when the flag is set, and the flag is then cleared,
            // so a repeated run does nothing.
            case 14:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                if (searchAutoComplete.hasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.hasPendingShowSoftInputRequest = false;
                    return;
                }
                return;
            // A toolbar without a menu view, or a menu view without a presenter, leaves the
            // overflow closed.
            case 15:
                ActionMenuView actionMenuView = ((Toolbar) this.target).menuView;
                if (actionMenuView != null) {
                    BaseMenuPresenter presenter = actionMenuView.presenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            // Auto-scroll loop: each frame scrolls the list and reposts itself until running turns
            // false.
            case 16:
                TouchScroller touchScroller = (TouchScroller) this.target;
                HoverListView scrollTarget = touchScroller.targetView;
                ScrollInterpolator scrollInterpolator = touchScroller.interpolator;
                if (touchScroller.running) {
                    // On the first frame the interpolator is started at the current animation
                    // time; stopTime -1 keeps the stop test below from firing until a positive
                    // stop time is set.
                    if (touchScroller.firstRun) {
                        touchScroller.firstRun = false;
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollInterpolator.startTime = startTime;
                        scrollInterpolator.stopTime = -1L;
                        scrollInterpolator.lastTime = startTime;
                        scrollInterpolator.stopValue = 0.5f;
                    }
                    // Stops once the ramp-down after stopTime has passed or shouldScroll returns
                    // false; running becomes false and nothing is reposted.
                    if ((scrollInterpolator.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollInterpolator.stopTime + scrollInterpolator.rampDownDuration) || !touchScroller.shouldScroll()) {
                        touchScroller.running = false;
                        return;
                    }
                    // A single ACTION_CANCEL is sent once, so the target drops the touch it was
                    // handling before it is scrolled.
                    if (touchScroller.needsCancel) {
                        touchScroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        scrollTarget.onTouchEvent(event);
                        event.recycle();
                    }
                    // lastTime is 0 only before the first-frame setup above, which always sets it,
                    // so this guards a scroller run without that setup.
                    if (scrollInterpolator.lastTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentTime = AnimationUtils.currentAnimationTimeMillis();
                    float interpolation = scrollInterpolator.getValueAt(currentTime);
                    long elapsed = currentTime - scrollInterpolator.lastTime;
                    scrollInterpolator.lastTime = currentTime;
                    // The factor 4i - 4i² is 0 at i = 0 and i = 1 and peaks at 1 when i = 0.5.
                    // Example: i = 0.5, 16 ms elapsed, velocity 2 gives 16 × 1 × 2 = 32 pixels;
                    // the int cast drops fractions toward zero.
                    touchScroller.listView.scrollListBy((int) (elapsed * ((interpolation * 4.0f) + ((-4.0f) * interpolation * interpolation)) * scrollInterpolator.velocity));
                    WeakHashMap viewTags = ViewStates.tags;
                    // Posted on the target view for the next animation frame, so the loop runs
                    // once per frame while running stays true.
                    scrollTarget.postOnAnimation(this);
                    return;
                }
                return;
            case 17:
                ((SyncTask) this.target).process();
                return;
            // Watch loop: it ends once the attached flag is set or a USB camera is found, which is
            // handled at once; otherwise it retries every 1000 ms on the activity's handler.
            case 18:
                StartActivity startActivity = (StartActivity) this.target;
                startActivity.logTrace("disconnectedWatch fire");
                if (AppFlags.usbAttached) {
                    startActivity.logTrace("disconnectedWatch stop because attached");
                    return;
                } else if (startActivity.hasUsbCamera()) {
                    startActivity.logTrace("disconnectedWatch found device");
                    startActivity.handleUsbAttached();
                    return;
                } else {
                    startActivity.logTrace("disconnectedWatch no device, retry");
                    startActivity.handler.postDelayed(this, 1000L);
                    return;
                }
            // The bar and both time labels update only when a player exists and is playing or
            // reports playback state 3. The long position and duration are cast to int; only the
            // total-time text clamps a negative length to 0.
            case 19:
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) this.target;
                MediaPlayerController player = videoPlayerActivity.player;
                if (player != null && (player.isPlaying() || videoPlayerActivity.player.getPlaybackState() == 3)) {
                    int position = (int) videoPlayerActivity.player.getCurrentPosition();
                    int length = (int) videoPlayerActivity.player.getDuration();
                    videoPlayerActivity.progressBar.setMax(length);
                    videoPlayerActivity.progressBar.setProgress(position);
                    videoPlayerActivity.currentTimeText.setText(VideoPlayerActivity.formatTime(videoPlayerActivity, position));
                    videoPlayerActivity.totalTimeText.setText(VideoPlayerActivity.formatTime(videoPlayerActivity, Math.max(length, 0)));
                }
                // This check runs even with no player or a paused one, so the loop lasts as long
                // as progressUpdateScheduled stays true.
                if (videoPlayerActivity.progressUpdateScheduled) {
                    videoPlayerActivity.handler.postDelayed(this, 500L);
                    return;
                }
                return;
            // Recording clock: the count grows by at most one per run, and only when the
            // wall-clock second differs from the last one seen, or on the very first tick when the
            // count is still 0.
            default:
                RecordTimerTask recordOverlay = (RecordTimerTask) this.target;
                RecordTimer recordTimer = recordOverlay.timer;
                recordTimer.getClass();
                Time time = new Time();
                time.setToNow();
                int second = time.second;
                if (recordTimer.lastSecond != second || recordTimer.elapsedSeconds == 0) {
                    recordTimer.lastSecond = second;
                    int count = recordTimer.elapsedSeconds + 1;
                    recordTimer.elapsedSeconds = count;
                    // Example: count 3725 gives 1 hour, 2 minutes and 5 seconds, shown as
                    // "REC:01:02:05"; %02d pads to at least two digits, so 100 hours prints as
                    // 100.
                    int hours = count / 3600;
                    int minutes = (count % 3600) / 60;
                    int seconds = count % 60;
                    String text = "REC:" + String.format("%02d", Integer.valueOf(hours)) + ":"
                            + String.format("%02d", Integer.valueOf(minutes)) + ":"
                            + String.format("%02d", Integer.valueOf(seconds));
                    recordTimer.timeView.setText(text);
                    return;
                }
                return;
        }
    }

    /**
     * General constructor; nothing checks that target has the type the chosen kind casts it to.
     */
    public MultiRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
