/*
 * Runs one of two jobs picked by id, reading its four Object slots as that job's inputs. Id 0
 * forwards an upstream-discarded event to one load listener. Other ids scan three directories and
 * sort each list. They then publish the media list through the delegate, post the other two lists
 * to the activity's handler and mark the delegate ready, or post an error task if anything throws.
 */
package app.media;

import android.os.Build;
import android.util.Log;

import com.teltaro.icamera.ImagePagerActivity;
import com.teltaro.icamera.MediaActivity;

import app.callback.ImagePagerRefreshTask;
import app.callback.MediaListUpdateTask;
import app.executor.LooperTimeMonitor;

import dispatch.ListPostTask;

import scan.FileScanner;

import widget.TypedDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import tasks.TargetTask;

/**
 * id 为 0 时分发加载事件；其他值时扫描媒体目录，排序后把结果投递到界面
 */
public final class MediaLoadTask implements Runnable {

    /**
     * Zero picks the discard event; every other value, negative included, picks the directory
     * scan.
     */
    public final int id;
    /**
     * For id 0 the slots hold dispatcher, listener, period id and media data; otherwise the
     * data-type, origin and target directories, then the delegate.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MediaLoadTask(Object first, Object second, Object third, Object fourth, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0:
                {
                    LoadEventDispatcher eventDispatcher = (LoadEventDispatcher) first;
                    // The period is taken from this slot, not from the dispatcher's mediaPeriodId;
                    // only windowIndex comes from the dispatcher.
                    PeriodId mediaPeriodId = (PeriodId) third;
                    MediaLoadData mediaLoadData = (MediaLoadData) fourth;
                    ((LoadEventListener) second).onUpstreamDiscarded(eventDispatcher.windowIndex, mediaPeriodId, mediaLoadData);
                    return;
                }
            default:
                {
                    File dataTypeDirectory = (File) first;
                    File originDirectory = (File) second;
                    File targetDirectory = (File) third;
                    TypedDelegate typedDelegate = (TypedDelegate) fourth;
                    // 监测阻塞方法时长
                    LooperTimeMonitor monitor = new LooperTimeMonitor(Log.WARN, "TimeOut");
                    monitor.thresholdMillis = 3000;
                    monitor.println(">>>>> Dispatching to loadData");
                    try {
                        ArrayList mediaFiles = FileScanner.scanFiles(dataTypeDirectory);
                        // This is FileScanner's static collected list itself, not a copy, so it is
                        // cleared before collect runs on originDirectory, and that same list is
                        // then sorted and posted.
                        ArrayList imageDirs = FileScanner.collected;
                        imageDirs.clear();
                        FileScanner.collect(originDirectory);
                        ArrayList targetDirs = FileScanner.scanDocumentFiles(targetDirectory);
                        // 三个列表都按降序排列
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Collections.sort(mediaFiles, Comparator.reverseOrder());
                            Collections.sort(imageDirs, Comparator.reverseOrder());
                            Collections.sort(targetDirs, Comparator.reverseOrder());
                        } else {
                            Collections.sort(mediaFiles);
                            Collections.reverse(mediaFiles);
                            Collections.sort(imageDirs);
                            Collections.reverse(imageDirs);
                            Collections.sort(targetDirs);
                            Collections.reverse(targetDirs);
                        }
                        typedDelegate.publishList(mediaFiles);
                        // Type 19 posts neither list; every other type casts target to
                        // MediaActivity and posts to its handler.
                        switch (typedDelegate.type) {
                            case 19:
                                break;
                            default:
                                ((MediaActivity) typedDelegate.target).handler.post(new ListPostTask(typedDelegate, 13, imageDirs));
                                break;
                        }
                        switch (typedDelegate.type) {
                            case 19:
                                break;
                            default:
                                ((MediaActivity) typedDelegate.target).handler.post(new MediaListUpdateTask(typedDelegate, targetDirs, 1));
                                break;
                        }
                        // Only reached when every step above succeeded.
                        typedDelegate.notifyReady();
                    } catch (Exception e) {
                        // Any exception from scanning, sorting or publishing lands here: type 19
                        // posts an ImagePagerRefreshTask to the ImagePagerActivity, others a
                        // TargetTask to the MediaActivity.
                        switch (typedDelegate.type) {
                            case 19:
                                ((ImagePagerActivity) typedDelegate.target).handler.post(new ImagePagerRefreshTask(typedDelegate, 1));
                                break;
                            default:
                                ((MediaActivity) typedDelegate.target).handler.post(new TargetTask(typedDelegate, 19));
                                break;
                        }
                    } finally {
                        // In finally so the end marker is printed after failures too.
                        monitor.println("<<<<< Finished to loadData");
                    }
                    return;
                }
        }
    }
}
