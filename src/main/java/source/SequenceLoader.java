/*
 * Contract for loading and seeking a group of sequences together.
 */
package source;

public interface SequenceLoader {
    long getNextTime();

    long getStartTime();

    boolean isAnyPending();

    boolean continueLoading(long positionUs);

    void seekAll(long positionUs);
}
