package app.extractor;

/**
 * The input a seek reads from: its byte position, skipping ahead and dropping what was peeked.
 */
public interface SeekInput {

    long getPosition();

    void skip(int length);

    void resetPeek();
}
