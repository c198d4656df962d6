// Stand-in for com.serenegiant.widget.UVCCameraTextureView (UVCCamera library): the TextureView the
// camera previews into. startRenderThread() starts its render thread (renderHandler), which makes
// the preview texture and its Surface (previewSurface) that the camera handler is given; each
// camera frame is drawn there, zoomed by setZoomFactor, into the bitmap shownFrame and onto the
// view's own canvas when it has one, with its time stamp kept and the frame listener called on the
// UI thread. rotateDegrees is the rotation in degrees.
package com.serenegiant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import app.media.TaggedCallback;

public class UVCCameraTextureView extends TextureView {
    public int rotateDegrees;
    public RenderHandler renderHandler;
    /** The last frame as shown, zoomed. */
    public Bitmap shownFrame;
    /** The preview surface around the render texture; null until made and after release. */
    public Surface previewSurface;
    private volatile SurfaceTexture previewTexture;
    private volatile float zoomFactor = 1f;
    private volatile long frameTimestamp;
    private TaggedCallback frameListener;

    public UVCCameraTextureView(Context context) {
        super(context);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getRotate() {
        return rotateDegrees;
    }

    public void setRotate(int rotate) {
        rotateDegrees = rotate;
    }

    /** 1 shows the whole frame; less magnifies its middle by 1 + 2.5 * (1 - zoom): 0.2 gives x3. */
    public void setZoomFactor(float zoom) {
        zoomFactor = zoom;
    }

    public void setFrameUpdateListener(TaggedCallback listener) {
        frameListener = listener;
    }

    /** Time stamp (elapsed-realtime nanoseconds) of the last camera frame, 0 before the first. */
    public long getCameraFrameTimestamp() {
        return frameTimestamp;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return previewTexture;
    }

    public Surface getSurface() {
        return previewSurface;
    }

    /** Starts the render thread and makes the preview surface. */
    public void startRenderThread() {
        if (renderHandler == null) {
            HandlerThread thread = new HandlerThread("UVCCameraTextureView");
            thread.start();
            renderHandler = new RenderHandler(thread.getLooper(), this);
            renderHandler.running = true;
        }
        renderHandler.sendEmptyMessage(6);
    }

    /** Releases the preview surface and its texture. */
    public void releasePreviewSurface() {
        Surface surface = previewSurface;
        previewSurface = null;
        if (surface != null) {
            surface.release();
        }
        SurfaceTexture texture = previewTexture;
        previewTexture = null;
        if (texture != null) {
            texture.release();
        }
    }

    /** Shows a camera frame (called by the camera handler while it previews into this view). */
    public void onFrame(Bitmap frame) {
        RenderHandler handler = renderHandler;
        if (handler != null) {
            handler.obtainMessage(1, frame).sendToTarget();
        }
    }

    /** Messages: 1 draw a frame, 6 make the preview texture and surface again, 9 end the thread. */
    public static final class RenderHandler extends Handler {
        public boolean running;
        private final UVCCameraTextureView view;

        RenderHandler(Looper looper, UVCCameraTextureView view) {
            super(looper);
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    draw((Bitmap) msg.obj);
                    break;
                case 6:
                    view.releasePreviewSurface();
                    view.previewTexture = new SurfaceTexture(0);
                    view.previewSurface = new Surface(view.previewTexture);
                    break;
                case 9:
                    getLooper().quit();
                    break;
            }
        }

        private void draw(Bitmap frame) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            float scale = 1f + 2.5f * (1f - view.zoomFactor);
            int cropWidth = Math.round(width / scale);
            int cropHeight = Math.round(height / scale);
            Rect source = new Rect((width - cropWidth) / 2, (height - cropHeight) / 2,
                    (width + cropWidth) / 2, (height + cropHeight) / 2);
            Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(shown).drawBitmap(frame, source, new Rect(0, 0, width, height), null);
            Canvas canvas = view.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(shown, null, new Rect(0, 0, view.getWidth(), view.getHeight()), null);
                view.unlockCanvasAndPost(canvas);
            }
            view.shownFrame = shown;
            view.frameTimestamp = SystemClock.elapsedRealtimeNanos();
            final TaggedCallback listener = view.frameListener;
            if (listener != null) {
                view.post(listener::onPreviewFrame);
            }
        }
    }
}
