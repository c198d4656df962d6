/*
 * Keeps the dispatcher its audio events go through, fixed at construction.
 */
package audio;

public class CodecAudioRenderer {
    public final AudioEventDispatcher eventDispatcher;

    public CodecAudioRenderer(AudioEventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
