// Stand-in for com.serenegiant.usbcameracommon.UVCCameraHandler (UVCCamera library): the camera's
// worker Handler, made by createHandler(...) on its own thread. It takes the numbered messages the
// app sends: 0 open (obj: the control block), 1 close, 2 start preview (obj: Surface, from
// requestStartPreview), 3 stop preview (from requestStopPreview), 4 take a photo (arg1 1: with the
// time watermark), 5 start recording (arg1: rotation), 6 stop recording, 8 preview size (arg1 x
// arg2), 9 release, 14 frame pacing (obj Boolean: true for the legacy 15 fps, else 30 fps). While
// previewing it draws a frame of the stand-in camera (UVCCamera) at each tick and shows it on the
// view whose preview surface it was given (frames go to the view itself: a Surface made from a
// SurfaceTexture can't be read back without GL here). Photos are JPEGs in files/i-CameraPhotos.
// Recordings go to files/i-CameraVideos: MediaCodec and MediaMuxer do not encode under Robolectric,
// so a recording is Motion-JPEG in an AVI container (one JPEG per frame, with 16 kHz 16-bit mono
// PCM from the microphone when recordAudio is set), named .mp4 like the files the app lists;
// players that sniff the content, as ExoPlayer does, read it. With setScaledOutput(true) photos and
// videos are scaled to outputWidth x outputHeight.
package com.serenegiant.usbcameracommon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.OnDeviceConnectListener;
import com.serenegiant.widget.UVCCameraTextureView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import com.serenegiant.usb.UsbControlBlock;

public final class UVCCameraHandler extends Handler {
    /** What the handler reports, called on the handler's thread. */
    public interface CameraCallback {
        void onOpen();

        void onClose();

        void onStartPreview();

        void onStopPreview();

        void onStartRecording();

        void onStopRecording();

        /** A photo or a video has been written to path. */
        void onMediaSaved(String path);

        void onError(Exception e);
    }

    /** Output width and height of photos and videos while setScaledOutput(true) is set. */
    public static int outputWidth;
    public static int outputHeight;
    /** Rotation in degrees of the photos taken. */
    public static int photoRotation;
    /** Whether recordings take sound from the microphone. */
    public static boolean recordAudio;
    /** The rotation the app keeps for this handler (sent back as arg1 of message 5). */
    public int recordRotation;
    /** Set when the app releases the handler; messages may no longer be sent then. */
    public volatile boolean released;

    private final Context context;
    private final UVCCameraTextureView view;
    private final List<CameraCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile int width;
    private volatile int height;
    private volatile boolean liveSensor;
    private volatile boolean scaledOutput;
    private volatile int frameInterval = 33;
    private volatile UVCCamera camera;
    private volatile boolean previewing;
    private volatile Recorder recorder;

    private UVCCameraHandler(Looper looper, Activity activity, UVCCameraTextureView view, int width, int height) {
        super(looper);
        this.context = activity.getApplicationContext();
        this.view = view;
        this.width = width;
        this.height = height;
    }

    /** Makes a handler on a new worker thread, previewing into view at width x height. */
    public static UVCCameraHandler createHandler(Activity activity, UVCCameraTextureView view, int width, int height) {
        HandlerThread thread = new HandlerThread("UVCCameraHandler");
        thread.start();
        return new UVCCameraHandler(thread.getLooper(), activity, view, width, height);
    }

    public void addCallback(CameraCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(CameraCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * setFrameDeviceListener and setSensorDeviceListener take listeners for a device gone while
     * previewing. The stand-in tells none of them: an unplug
     * is reported once, by the control block's close(), on the thread that closes it.
     */
    public void setFrameDeviceListener(OnDeviceConnectListener listener) {
    }

    public void setSensorDeviceListener(OnDeviceConnectListener listener) {
    }

    /** Whether a sensor switched by a control request shows at once (else at the next open). */
    public void setLiveSensor(boolean live) {
        liveSensor = live;
    }

    /** Whether photos and videos are scaled to outputWidth x outputHeight. */
    public void setScaledOutput(boolean scaled) {
        scaledOutput = scaled;
    }

    /** Throws once the handler is released. */
    public void checkReleased() {
        if (released) {
            throw new IllegalStateException("already released");
        }
    }

    public boolean isOpened() {
        return camera != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void requestStartPreview(Surface surface) {
        checkReleased();
        sendMessage(obtainMessage(2, surface));
    }

    public void requestStopPreview() {
        removeMessages(2);
        if (Looper.myLooper() == getLooper()) {
            stopPreview();
        } else {
            sendEmptyMessage(3);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                open((UsbControlBlock) msg.obj);
                break;
            case 1:
                close();
                break;
            case 2:
                startPreview();
                break;
            case 3:
                stopPreview();
                break;
            case 4:
                capture(msg.arg1 == 1);
                break;
            case 5:
                startRecording(msg.arg1);
                break;
            case 6:
                stopRecording();
                break;
            case 8:
                width = msg.arg1;
                height = msg.arg2;
                break;
            case 9:
                close();
                callbacks.clear();
                getLooper().quit();
                break;
            case 10:
                nextFrame();
                break;
            case 14:
                frameInterval = (Boolean) msg.obj ? 66 : 33;
                break;
        }
    }

    private void open(UsbControlBlock block) {
        close();
        try {
            UVCCamera opened = new UVCCamera();
            opened.open(block);
            camera = opened;
            for (CameraCallback callback : callbacks) {
                callback.onOpen();
            }
        } catch (RuntimeException ex) {
            for (CameraCallback callback : callbacks) {
                callback.onError(ex);
            }
        }
    }

    private void close() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
            for (CameraCallback callback : callbacks) {
                callback.onClose();
            }
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        if (!previewing) {
            previewing = true;
            for (CameraCallback callback : callbacks) {
                callback.onStartPreview();
            }
        }
        removeMessages(10);
        sendEmptyMessage(10);
    }

    private void stopPreview() {
        stopRecording();
        removeMessages(10);
        if (previewing) {
            previewing = false;
            for (CameraCallback callback : callbacks) {
                callback.onStopPreview();
            }
        }
    }

    private void nextFrame() {
        if (!previewing) {
            return;
        }
        Bitmap frame = camera.frame(width, height, liveSensor);
        if (frame == null) {
            // The device is gone. Its control block's close() reports that on the closing thread, and the
            // app then stops the recording and closes the camera.
            return;
        }
        view.onFrame(frame);
        Recorder rec = recorder;
        if (rec != null) {
            try {
                rec.addFrame(output(frame, rec.rotation));
            } catch (IOException ex) {
                stopRecording();
            }
        }
        sendEmptyMessageDelayed(10, frameInterval);
    }

    /**
     * The frame as saved: scaled to outputWidth x outputHeight when setScaledOutput(true) is set,
     * then turned by rotation degrees.
     */
    private Bitmap output(Bitmap frame, int rotation) {
        Bitmap out = frame;
        if (scaledOutput && outputWidth > 0 && outputHeight > 0) {
            out = Bitmap.createScaledBitmap(out, outputWidth, outputHeight, true);
        }
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            out = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), matrix, true);
        }
        return out;
    }

    private File newFile(String folder, String extension) {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        return new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + extension);
    }

    private void capture(boolean watermark) {
        try {
            if (camera == null) {
                throw new IllegalStateException("camera is not open");
            }
            Bitmap frame = camera.frame(width, height, liveSensor);
            if (frame == null) {
                throw new IOException("camera device is gone");
            }
            Bitmap still = output(frame, photoRotation);
            if (watermark) {
                if (!still.isMutable()) {
                    still = still.copy(Bitmap.Config.ARGB_8888, true);
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(Math.min(still.getWidth(), still.getHeight()) / 16f);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
                float margin = paint.getTextSize() / 2;
                new Canvas(still).drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                        still.getWidth() - margin, still.getHeight() - margin, paint);
            }
            File file = newFile("i-CameraPhotos", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                still.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            for (CameraCallback callback : callbacks) {
                callback.onMediaSaved(file.getPath());
            }
        } catch (Exception ex) {
            for (CameraCallback callback : callbacks) {
                callback.onError(ex);
            }
        }
    }

    private void startRecording(int rotation) {
        if (!previewing || recorder != null) {
            return;
        }
        try {
            recorder = new Recorder(newFile("i-CameraVideos", ".mp4"), rotation, recordAudio);
            for (CameraCallback callback : callbacks) {
                callback.onStartRecording();
            }
        } catch (IOException ex) {
            for (CameraCallback callback : callbacks) {
                callback.onError(ex);
            }
        }
    }

    private void stopRecording() {
        Recorder rec = recorder;
        if (rec == null) {
            return;
        }
        try {
            rec.finish();
            recorder = null;
            for (CameraCallback callback : callbacks) {
                callback.onStopRecording();
                callback.onMediaSaved(rec.file.getPath());
            }
        } catch (IOException ex) {
            recorder = null;
            for (CameraCallback callback : callbacks) {
                callback.onError(ex);
            }
        }
    }

    /**
     * Writes an AVI file: the movi list holds a 00dc chunk (one JPEG) per frame and, with sound, a
     * 01wb chunk of PCM after each; the headers and the idx1 index are written by finish().
     */
    private static final class Recorder {
        private static final int HEADER = 12 + 12 + 64 + 124 + 102 + 12;
        private static final int SAMPLE_RATE = 16000;
        final File file;
        final int rotation;
        /** When recording started (System.nanoTime), for the rate that the frames really came at. */
        private final long started = System.nanoTime();
        private final RandomAccessFile out;
        private final AudioRecord audio;
        private final byte[] pcm;
        private final ByteArrayOutputStream index = new ByteArrayOutputStream();
        private int frames;
        private int width;
        private int height;
        private int maxChunk;
        private long audioBytes;

        Recorder(File file, int rotation, boolean withSound) throws IOException {
            this.file = file;
            this.rotation = rotation;
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.seek(HEADER);
            AudioRecord record = null;
            if (withSound) {
                int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLE_RATE * 2));
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.startRecording();
                } else {
                    record.release();
                    record = null;
                }
            }
            audio = record;
            pcm = new byte[SAMPLE_RATE * 2];
        }

        void addFrame(Bitmap frame) throws IOException {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
            width = frame.getWidth();
            height = frame.getHeight();
            chunk("00dc", jpeg.toByteArray(), jpeg.size());
            frames++;
            if (audio != null) {
                // The sound of the time since the previous frame (capped by the buffer), so that the sound
                // track spans the time that the recording lasted.
                long due = (System.nanoTime() - started) * SAMPLE_RATE * 2 / 1000000000L - audioBytes;
                int read = audio.read(pcm, 0, (int) Math.min(pcm.length, due) & ~1, AudioRecord.READ_NON_BLOCKING);
                if (read > 0) {
                    chunk("01wb", pcm, read);
                    audioBytes += read;
                }
            }
        }

        private void chunk(String id, byte[] data, int length) throws IOException {
            ByteBuffer entry = le(16);
            entry.put(id.getBytes()).putInt(0x10).putInt((int) (out.getFilePointer() - (HEADER - 4))).putInt(length);
            index.write(entry.array());
            ByteBuffer head = le(8);
            head.put(id.getBytes()).putInt(length);
            out.write(head.array());
            out.write(data, 0, length);
            if ((length & 1) != 0) {
                out.write(0);
            }
            maxChunk = Math.max(maxChunk, length);
        }

        void finish() throws IOException {
            if (audio != null) {
                audio.stop();
                audio.release();
            }
            long moviEnd = out.getFilePointer();
            ByteBuffer idx = le(8);
            idx.put("idx1".getBytes()).putInt(index.size());
            out.write(idx.array());
            out.write(index.toByteArray());
            long end = out.getFilePointer();
            boolean sound = audio != null;
            int usPerFrame = (int) Math.max(1, (System.nanoTime() - started) / 1000 / Math.max(1, frames));
            ByteBuffer header = le(HEADER);
            header.put("RIFF".getBytes()).putInt((int) (end - 8)).put("AVI ".getBytes());
            header.put("LIST".getBytes()).putInt(4 + 64 + 124 + 102).put("hdrl".getBytes());
            header.put("avih".getBytes()).putInt(56).putInt(usPerFrame).putInt((int) (maxChunk * 1000000L / usPerFrame)).putInt(0).putInt(0x10)
                    .putInt(frames).putInt(0).putInt(sound ? 2 : 1).putInt(maxChunk).putInt(width).putInt(height)
                    .putInt(0).putInt(0).putInt(0).putInt(0);
            header.put("LIST".getBytes()).putInt(4 + 64 + 48).put("strl".getBytes());
            header.put("strh".getBytes()).putInt(56).put("vids".getBytes()).put("MJPG".getBytes()).putInt(0).putInt(0)
                    .putInt(0).putInt(usPerFrame).putInt(1000000).putInt(0).putInt(frames).putInt(maxChunk).putInt(-1).putInt(0)
                    .putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
            header.put("strf".getBytes()).putInt(40).putInt(40).putInt(width).putInt(height).putShort((short) 1)
                    .putShort((short) 24).put("MJPG".getBytes()).putInt(width * height * 3).putInt(0).putInt(0)
                    .putInt(0).putInt(0);
            // The sound stream list, or a JUNK chunk of the same length when there is no sound.
            if (sound) {
                header.put("LIST".getBytes()).putInt(4 + 64 + 26).put("strl".getBytes());
                header.put("strh".getBytes()).putInt(56).put("auds".getBytes()).putInt(0).putInt(0).putInt(0).putInt(0)
                        .putInt(2).putInt(SAMPLE_RATE * 2).putInt(0).putInt((int) (audioBytes / 2)).putInt(pcm.length)
                        .putInt(-1).putInt(2).putLong(0);
                header.put("strf".getBytes()).putInt(18).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE)
                        .putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16).putShort((short) 0);
            } else {
                header.put("JUNK".getBytes()).putInt(94).put(new byte[94]);
            }
            header.put("LIST".getBytes()).putInt((int) (moviEnd - (HEADER - 4))).put("movi".getBytes());
            out.seek(0);
            out.write(header.array());
            out.close();
        }

        private static ByteBuffer le(int size) {
            return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        }
    }
}
