/*
 * Gives an integer score for a codec that is passed in as a plain Object.
 */
package app.codec;

public interface CodecScorer {
    int getScore(Object codec);
}
