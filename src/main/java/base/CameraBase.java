package base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import app.callback.BaseActivity;

/**
 * Base of the camera and player screens: a worker thread, alive from onCreate to onDestroy, for
 * work that must stay off the UI thread. handler posts to it and threadId names it; both are read
 * and changed while holding the activity's lock.
 */
public abstract class CameraBase extends BaseActivity {
    public Handler handler;
    public long threadId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread thread = new HandlerThread(getClass().getSimpleName() + "Worker");
        thread.start();
        synchronized (this) {
            handler = new Handler(thread.getLooper());
            threadId = thread.getId();
        }
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            if (handler != null) {
                handler.getLooper().quitSafely();
                handler = null;
            }
        }
        super.onDestroy();
    }
}
