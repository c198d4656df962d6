/*
 * Builds minimal MP4 files byte by byte and plays them in VideoPlayerActivity under Robolectric.
 * box and ints write big-endian ISO base media boxes, writeMp4 nests them into an ftyp, a moov
 * with one audio track and an mdat of zeroed samples, and open starts the activity on that file
 * through the "video" extra. run and runUntil interleave steps of main-looper time with short real
 * sleeps so the player's own thread can make progress. One test plays, pauses and seeks two clips
 * of different length; the other feeds a text file and catches the error through a listener added
 * right after onCreate.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import app.executor.MainHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import player.PlayerEventListener;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Before
    public void dropCrashLoop() {
        // App.onCreate posts CrashReportTask(0), whose nested Looper.loop() would never return on
        // Robolectric's paused main looper; it is taken off the queue first.
        MainHandler.handler.removeCallbacksAndMessages(null);
    }

    /**
     * The size field counts the 8 header bytes plus every part, so box("url ", ints(1)) is 12
     * bytes long.
     */
    static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int length = 8;
        for (byte[] part : parts) length += part.length;
        out.writeInt(length);
        // writeBytes keeps only the low byte of each char, so the type must be four ASCII
        // characters.
        out.writeBytes(type);
        for (byte[] part : parts) out.write(part);
        return bytes.toByteArray();
    }

    /**
     * DataOutputStream writes each int big-endian in 4 bytes, the byte order MP4 boxes use.
     */
    static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values) out.writeInt(value);
        return bytes.toByteArray();
    }

    /** An MP4 with one AAC track of the given length, in 20 ms samples. */
    static File writeMp4(String name, int ms) throws IOException {
        // Samples are 20 ms each, so 3000 ms gives 150 samples; any remainder below 20 ms is
        // dropped.
        int samples = ms / 20;
        // The unity transformation matrix shared by tkhd and mvhd.
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(0x200), "isommp42".getBytes());
        byte[] esds = box("esds", ints(0), new byte[] {3, 25, 0, 1, 0, 4, 17, 0x40, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 5, 2, 0x12, 0x10, 6, 1, 2});
        // The last int is the sample rate 44100 in 16.16 fixed point.
        byte[] mp4a = box("mp4a", ints(0, 1, 0, 0, 0x00020010, 0, 44100 << 16), esds);
        byte[] moov = null;
        // The stco offset must point past ftyp, moov and the mdat header, but moov's length is
        // only known once it is built; pass one uses offset 0, and pass two uses ftyp.length +
        // moov.length + 8, whose moov has the same length because the offset is a fixed 4-byte
        // field.
        for (int pass = 0; pass < 2; pass++) {
            int dataOffset = moov == null ? 0 : ftyp.length + moov.length + 8;
            // One stts entry gives every sample a delta of 20, stsc puts all samples in one chunk,
            // stsz gives each 16 bytes, and stco places that chunk at dataOffset.
            byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4a), box("stts", ints(0, 1, samples, 20)),
                    box("stsc", ints(0, 1, 1, samples, 1)), box("stsz", ints(0, 16, samples)),
                    box("stco", ints(0, 1, dataOffset)));
            byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
            // A timescale of 1000 makes every duration and delta here count in milliseconds.
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, ms, 0x55c40000)),
                    box("hdlr", ints(0, 0), "soun".getBytes(), ints(0, 0, 0), new byte[1]), minf);
            byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, ms, 0, 0, 0, 0x01000000), matrix, ints(0, 0));
            byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000, 0x01000000, 0, 0), matrix, ints(0, 0, 0, 0, 0, 0, 2));
            moov = box("moov", mvhd, box("trak", tkhd, mdia));
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ftyp);
            out.write(moov);
            // The mdat holds samples × 16 zero bytes, exactly what stsz declares.
            out.write(box("mdat", new byte[samples * 16]));
        }
        return file;
    }

    /** Lets the main looper (and its clock) and the player's own thread run for ms. */
    static void run(int ms) throws InterruptedException {
        // Each step is 20 ms of looper clock with a 2 ms real sleep, so run(1000) takes 50 steps
        // yet about 100 ms of wall time, and run(30) still makes two steps, 40 ms.
        for (int t = 0; t < ms; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of run(20), about 4 s of looper time, then the assertion fails the
        // test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static ActivityController<VideoPlayerActivity> open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video", file.getAbsolutePath());
        // setup() takes the activity through create, start and resume, so playback can begin
        // before the first check.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachFilePlaysPausesAndSeeksWithItsOwnDuration() throws Exception {
        // Two lengths make sure the total time shown comes from each file, not from a value left
        // over.
        int[] lengths = {3000, 7000};
        for (int length : lengths) {
            ActivityController<VideoPlayerActivity> controller = open(writeMp4("clip" + length + ".mp4", length));
            VideoPlayerActivity activity = controller.get();
            // The total label matching this file's duration, formatted by the activity's own
            // formatTime, shows the player has read the moov.
            runUntil(() -> text(activity, R.id.time_total).equals(VideoPlayerActivity.formatTime(activity, length)));
            assertTrue(activity.player.isPlaying());

            run(1000);
            long playing = activity.player.getCurrentPosition();
            // One second of looper time must move the position at least 900 ms, leaving slack for
            // where playback started.
            assertTrue("position " + playing, playing >= 900);

            activity.findViewById(R.id.play_pause).performClick();
            // 200 ms lets the pause settle before the position is taken, so the next second must
            // leave it unchanged.
            run(200);
            long paused = activity.player.getCurrentPosition();
            run(1000);
            assertEquals(paused, activity.player.getCurrentPosition());

            SeekBar progress = activity.findViewById(R.id.player_progress);
            // The listener is called as if the user dragged to 2000 ms; the seek bar's own
            // progress is not set.
            shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 2000, true);
            run(200);
            assertEquals(2000, activity.player.getCurrentPosition());
            controller.pause().stop().destroy();
            // Destroying the activity must release the player and clear the field to null.
            assertEquals(null, activity.player);
        }
    }

    @Test
    public void unreadableFileIsReportedToTheListener() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a video".getBytes());
        }
        // The error can come back while the activity is still being set up, so the listener
        // joins the player right after onCreate.
        Object[] error = new Object[1];
        // Records the argument of onPlayerError and ignores every other callback.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {PlayerEventListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onPlayerError")) error[0] = args[0];
                    return null;
                });
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Application.ActivityLifecycleCallbacks.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("onActivityPostCreated")) {
                                ((VideoPlayerActivity) args[0]).player.listeners.add(listener);
                            }
                            return null;
                        }));
        ActivityController<VideoPlayerActivity> controller = open(file);
        VideoPlayerActivity activity = controller.get();
        runUntil(() -> error[0] != null);
        assertEquals(1, activity.player.getPlaybackState());
        // The controls are still there after the error, so the activity kept its layout.
        assertNotNull(activity.findViewById(R.id.play_pause));
        controller.pause().stop().destroy();
    }
}
