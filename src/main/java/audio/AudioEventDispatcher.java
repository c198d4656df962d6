/*
 * Pairs a handler with a listener, both fixed at construction; tasks such as AudioEventTask read
 * the listener and call it.
 */
package audio;

import android.os.Handler;

/**
 * Hands audio events to listener on handler's thread.
 */
public final class AudioEventDispatcher {
    public final Handler handler;
    public final Listener listener;

    public AudioEventDispatcher(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public interface Listener {
        /**
         * Receives the exception the audio sink failed with.
         */
        void onAudioSinkError(Exception error);
    }
}
