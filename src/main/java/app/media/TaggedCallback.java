/*
 * One class serves as several callback interfaces. Each interface method casts the stored target
 * to the type it expects, so an instance works only for the methods that match the target it was
 * built with. kind picks the branch taken in invoke. The other methods are codec scoring,
 * microsecond-to-sample conversion, camera preview frame handling, an image picker result, input
 * method content commits and display refresh-rate updates.
 */
package app.media;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Display;
import android.view.inputmethod.InputConnection;

import androidx.activity.result.ActivityResultCallback;

import app.analytics.EventContext;
import app.analytics.SessionStats;
import app.callback.SensorSwitchTask;
import app.codec.CodecInfo;
import app.codec.CodecScorer;
import app.codec.CodecUtil;
import app.common.Mapper;
import app.content.PlatformContentBuilder;
import config.AppFlags;
import app.content.ContentBuilder;
import app.content.LegacyContentBuilder;
import app.content.ViewContentHelper;
import app.data.DataEvent;
import app.decoder.DecoderCounts;
import app.events.FrameUpdateListener;
import app.executor.AppLog;
import app.executor.MainHandler;
import app.extractor.StreamInfo;
import app.extractor.TimeConverter;
import app.input.InputContentSource;
import app.load.LoadInfo;
import app.output.OutputInfo;
import app.playback.MediaInfo;
import app.playback.PlaybackSettings;
import app.playback.PlayerCore;
import app.playback.PlayerListener;
import app.playback.TrackFormat;
import app.player.FrameReleaseHelper;
import app.source.LoadData;
import app.track.Selection;
import app.util.Diagnostics;
import app.util.ListenerEvent;
import app.util.Numbers;
import util.Platform;

import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.PdfActivity;
import camera.SensorState;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import java.io.IOException;
import java.util.List;

import widget.ContentReceiverView;
import widget.TypedDelegate;

public final class TaggedCallback
implements TimeConverter,
Mapper,
CodecScorer,
ListenerEvent,
FrameUpdateListener,
ActivityResultCallback {
    /**
     * Read only by invoke. The other methods ignore it.
     */
    public final int kind;
    /**
     * Each method casts this to its own type, and a mismatched target throws ClassCastException
     * there.
     */
    public final Object target;

    public TaggedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Scores 1 only when the codec's MIME type matches the format's type, or its alternative type,
     * and the codec supports the format. In every other case it scores 0.
     */
    @Override
    public int getScore(Object object) {
        CodecInfo codecInfo = (CodecInfo)object;
        String codecMimeType = codecInfo.mimeType;
        TrackFormat trackFormat = (TrackFormat)this.target;
        boolean matchesType = codecMimeType.equals(trackFormat.mimeType);
        if (!matchesType) {
            // The alternative type is looked up only when the primary type does not match.
            boolean matchesAlternative = codecMimeType.equals(CodecUtil.getAlternativeMimeType(trackFormat));
            if (!matchesAlternative) {
                return 0;
            }
        }
        boolean supported = codecInfo.supportsFormat(trackFormat, false);
        if (supported) {
            return 1;
        }
        return 0;
    }

    @Override
    public void invoke(Object object) {
        // Kind 19 logs the PDF viewer's load error, 13 adds decoder counts, 12 stores settings, 11
        // records the data type, and 6 to 10 forward to a PlayerListener. Any other kind, including
        // 14, only casts, which throws if the object is not SessionStats.
        switch (this.kind) {
            default: {
                ((SessionStats)object).getClass();
                break;
            }
            // The object must be a Throwable. Its string form goes into the message and the object
            // itself is passed as the cause.
            case 19: {
                AppLog.error("PDF load failed: " + object, (Throwable)object);
                break;
            }
            case 13: {
                SessionStats stats = (SessionStats)object;
                DecoderCounts counts = (DecoderCounts)this.target;
                // Totals accumulate across calls. For example, a dropped total of 3 plus a dropped
                // count of 2 gives 5.
                stats.droppedTotal += counts.droppedCount;
                stats.renderedTotal += counts.renderedCount;
                break;
            }
            case 12: {
                ((SessionStats)object).playbackSettings = (PlaybackSettings)this.target;
                break;
            }
            case 11: {
                SessionStats stats = (SessionStats)object;
                LoadData loadData = (LoadData)this.target;
                // getClass() throws NullPointerException on a null stats object before the field
                // write.
                stats.getClass();
                stats.lastDataType = loadData.dataType;
                break;
            }
            case 10: {
                ((PlayerListener)object).onDataEvent((DataEvent)this.target);
                break;
            }
            case 9: {
                PlayerCore playerCore = (PlayerCore)this.target;
                ((PlayerListener)object).onMediaInfoChanged(playerCore.state.mediaInfo);
                break;
            }
            case 8: {
                ((PlayerListener)object).onOutputChanged((OutputInfo)this.target);
                break;
            }
            case 7: {
                ((PlayerListener)object).onItemsChanged((List)this.target);
                break;
            }
            case 6: {
                ((PlayerListener)object).onMediaInfoChanged((MediaInfo)this.target);
            }
        }
    }

    /**
     * Returns the same object unchanged, and throws ClassCastException if it is not a Selection.
     */
    @Override
    public Object apply(Object object) {
        return (Selection)object;
    }

    /**
     * The EventContext is not stored.
     */
    public TaggedCallback(EventContext context, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Neither the context nor the timestamp is kept. Kind 14 reaches the default branch in invoke.
     */
    public TaggedCallback(EventContext context, Object target, long timestamp) {
        this.kind = 14;
        this.target = target;
    }

    /**
     * Only loadData is kept, so kind 11 records just its dataType. loadInfo, error and canceled
     * are not stored.
     */
    public TaggedCallback(EventContext context, LoadInfo loadInfo, LoadData loadData, IOException error, boolean canceled) {
        this.kind = 11;
        this.target = loadData;
    }

    /**
     * Computes timeUs * sampleRate / 1,000,000 and clamps the result to 0..totalSamples-1. For
     * example, 1,500,000 µs at 44100 gives 66150, which a stream of 50000 samples clamps to 49999.
     */
    @Override
    public long toTargetTime(long timeUs) {
        long sampleRate = ((StreamInfo)this.target).sampleRate;
        long scaledTime = timeUs * sampleRate;
        long microsPerSecond = 1000000L;
        long sampleIndex = scaledTime / microsPerSecond;
        long lastSampleIndex = ((StreamInfo)this.target).totalSamples - 1L;
        return Numbers.clamp(sampleIndex, 0L, lastSampleIndex);
    }

    public void onPreviewFrame() {
        MainActivity mainActivity = (MainActivity)this.target;
        // Records the frame time first, so the pending-switch check below measures from this
        // frame.
        mainActivity.lastFrameTime = System.currentTimeMillis();
        if (AppFlags.legacyDualSensor && !mainActivity.previewReady && mainActivity.sensorState.isSwitching()) {
            UVCCameraHandler cameraHandler = mainActivity.cameraHandler;
            if (cameraHandler != null && cameraHandler.isPreviewing()) {
                int targetMode = mainActivity.sensorState.getTargetMode();
                SensorState sensorState = mainActivity.sensorState;
                int generation;
                // The token is read under the SensorState lock so the frame check uses one
                // consistent generation.
                synchronized (sensorState) {
                    generation = sensorState.token;
                }
                // Switch is confirmed only once a fresh camera frame arrives for the pending request
                if (sensorState.acceptFrame(generation, mainActivity.cameraView.getCameraFrameTimestamp(), SystemClock.elapsedRealtime())) {
                    // The three switches are set from targetMode, with 0 for dual, 2 for main and
                    // 1 for side, so exactly one is on.
                    AppFlags.applySizeIndex(mainActivity, targetMode);
                    mainActivity.previewReady = true;
                    mainActivity.setDualCameraSwitch(targetMode == 0);
                    mainActivity.setMainCameraSwitch(targetMode == 2);
                    mainActivity.setSideCameraSwitch(targetMode == 1);
                    mainActivity.refreshSwitchEnabled();
                    mainActivity.logSensorSwitchTrace("same-display fresh frames confirmed mode=" + targetMode);
                }
            }
        }
        if (mainActivity.hasPendingSwitch) {
            long lastPreviewTime = mainActivity.lastPreviewTime;
            // The flag clears only once a frame arrives at least 100 ms after lastPreviewTime.
            // With lastPreviewTime 1000, a frame at 1050 keeps waiting and one at 1100 is counted.
            // The logged elapsed time is measured from lastSwitchTime.
            if (lastPreviewTime > 0L && mainActivity.lastFrameTime - lastPreviewTime >= 100L) {
                mainActivity.rotateFrameCount++;
                mainActivity.logRotationTrace("preview frame after rotate count=" + mainActivity.rotateFrameCount + ", elapsedMs=" + (mainActivity.lastFrameTime - mainActivity.lastSwitchTime));
                mainActivity.hasPendingSwitch = false;
            }
        }
        if (mainActivity.waitingPreviewFrame && mainActivity.sensorSwitchInProgress) {
            UVCCameraHandler cameraHandler = mainActivity.cameraHandler;
            if (cameraHandler != null && cameraHandler.isPreviewing()) {
                long elapsedMs = System.currentTimeMillis() - mainActivity.frameWaitStartTime;
                // Frames within 100 ms of frameWaitStartTime are treated as stale. Returning here
                // keeps both flags set, so the switch keeps waiting for a later frame.
                if (elapsedMs < 100L) {
                    mainActivity.logSensorSwitchTrace("ignore stale frame update elapsedAfterStartMs=" + elapsedMs);
                    return;
                }
                // The first accepted frame ends the wait and starts an 800 ms cooldown. The same
                // delay is used to post SensorSwitchTask, and the return skips the stopped-preview
                // log.
                mainActivity.waitingPreviewFrame = false;
                mainActivity.sensorSwitchInProgress = false;
                mainActivity.switchCooldownUntil = System.currentTimeMillis() + 800L;
                mainActivity.logSensorSwitchTrace("first preview frame received, keep controls disabled cooldownMs=800");
                MainHandler.handler.postDelayed(new SensorSwitchTask(mainActivity, 0), 800L);
                return;
            }
            // While the handler is missing or isPreviewing() is false, the frame is ignored and the
            // switch keeps waiting.
            mainActivity.logSensorSwitchTrace("ignore frame update while preview is stopped");
        }
    }

    @Override
    public void onActivityResult(Object object) {
        PdfActivity pdfActivity = (PdfActivity)this.target;
        Uri uri = (Uri)object;
        // imageSlot is 1-based, and 0 means no request. Resetting it before the check makes any
        // later result that arrives without a new slot get ignored.
        int slot = pdfActivity.imageSlot;
        pdfActivity.imageSlot = 0;
        if (uri != null && slot >= 1 && slot <= pdfActivity.imageUris.length) {
            try {
                // If the persistable grant is refused, the image is still loaded.
                pdfActivity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            catch (SecurityException ignored) {}
            // The 1-based slot is converted to a 0-based index into imageUris.
            pdfActivity.loadImage(slot - 1, uri);
        }
    }

    public boolean commitContent(TypedDelegate content, int flags, Bundle bundle) {
        ContentReceiverView view = (ContentReceiverView)this.target;
        // INPUT_CONTENT_GRANT_READ_URI_PERMISSION asks for a read grant on API 25 and above. If the
        // permission request fails, the content is rejected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentSource)content.target).requestPermission();
            }
            catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            Parcelable parcelable = (Parcelable)((InputContentSource)content.target).getInfo();
            // Copies a non-null bundle so that the caller's bundle does not receive the extra
            // parcelable.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentSource source = (InputContentSource)content.target;
        // Wraps the content URI as the single item of a ClipData labelled by the source's
        // description.
        ClipData clipData = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        ContentBuilder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Both branches use SOURCE_INPUT_METHOD, so the content reports the same origin on
            // every API level.
            builder = new PlatformContentBuilder(clipData, ContentInfo.SOURCE_INPUT_METHOD);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            // The legacy builder's fields are assigned directly rather than passed through a
            // constructor.
            legacyBuilder.clip = clipData;
            legacyBuilder.source = ContentInfo.SOURCE_INPUT_METHOD;
        }
        builder.setLinkUri(source.getLinkUri());
        builder.setExtras(bundle);
        // Content is consumed when nothing remains unhandled
        return ViewContentHelper.performReceiveContent(view, builder.build()) == null;
    }

    public void onDisplayChanged(Display display) {
        FrameReleaseHelper helper = (FrameReleaseHelper)this.target;
        if (display != null) {
            // Frame duration is 1e9 divided by the refresh rate in nanoseconds, and the offset is
            // 80% of it. At 60 Hz this gives 16,666,666 ns and 13,333,332 ns.
            long nanos = (long)(1E09 / display.getRefreshRate());
            helper.frameDurationNs = nanos;
            // Multiplying before dividing keeps the integer result exact to the nanosecond.
            nanos *= 80L;
            nanos /= 100L;
            helper.frameOffsetNs = nanos;
        } else {
            Diagnostics.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Without a display, both values become TIME_UNSET so that no stale timing remains.
            helper.frameDurationNs = Platform.TIME_UNSET;
            helper.frameOffsetNs = Platform.TIME_UNSET;
        }
    }
}
