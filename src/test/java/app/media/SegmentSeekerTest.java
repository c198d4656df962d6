/*
 * Drives SegmentSeeker against an in-memory stream of 100-byte frames whose timestamps are ten
 * microseconds per byte. It checks that a seek ends on the frame holding the target time, first
 * forward and then back. The helper moves the stream to each position the seeker asks for while
 * seekToTarget returns 1, and counts those jumps.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.extractor.SearchResult;
import app.extractor.SeekPosition;
import app.extractor.TimestampFinder;
import app.extractor.SeekInput;

import org.junit.Test;

public class SegmentSeekerTest {

    /** A stream of 100-byte frames, each stamped with ten times its byte position (us). */
    static final class Stream implements SeekInput, TimestampFinder {
        long position;
        int seeks;

        public long getPosition() {
            return position;
        }

        public void skip(int length) {
            position += length;
        }

        public void resetPeek() {
        }

        public SearchResult search(SeekInput input, long target) {
            // Rounds up to the next frame start: position 12_301 gives frame 12_400, time 124_000.
            long frame = (input.getPosition() + 99) / 100 * 100;
            long time = frame * 10;
            if (time > target) {
                // Overshot: the target lies before where this probe started.
                return new SearchResult(-1, time, input.getPosition());
            }
            // Returns -2 when the target lies 1000 us or more past this frame's time, else 0. For
            // example, target 123_456 at frame 12_300 (time 123_000) gives 0.
            return new SearchResult(time + 1000 <= target ? -2 : 0, time, frame);
        }

        public void onSeekFinished() {
        }
    }

    static long seek(SegmentSeeker seeker, Stream stream, long timeUs) {
        seeker.setSeekTarget(timeUs);
        SeekPosition seekPoint = new SeekPosition();
        while (seeker.seekToTarget(stream, seekPoint) == 1) {
            stream.seeks++;
            stream.position = seekPoint.position;
        }
        return stream.position;
    }

    @Test
    public void seekLandsOnTheFrameOfTheTargetTimeForwardAndBack() {
        Stream stream = new Stream();
        SegmentSeeker seeker = new SegmentSeeker(timeUs -> timeUs, stream, 1_000_000, 0, 1_000_000, 0, 100_000, 100);
        assertEquals(50_000, seek(seeker, stream, 500_000));
        assertEquals(0, stream.seeks);
        // The stream now sits at 50_000 (time 500_000), past the target, so reaching frame 12_300
        // takes at least one jump.
        assertEquals(12_300, seek(seeker, stream, 123_456));
        assertTrue(stream.seeks > 0);
    }
}
