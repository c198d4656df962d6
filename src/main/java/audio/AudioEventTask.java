package audio;

/**
 * Delivers one audio event; kind 6 is an audio sink error.
 */
public final class AudioEventTask implements Runnable {
    public final AudioEventDispatcher dispatcher;
    public final Exception error;

    public AudioEventTask(AudioEventDispatcher dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public void run() {
        dispatcher.listener.onAudioSinkError(error);
    }
}
