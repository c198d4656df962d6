/*
 * Finds the byte offset of a target timestamp by a narrowing binary search. setSeekTarget opens a
 * search that starts from the SeekMap's full range, converting the timestamp with the map's
 * converter. Each call to seekToTarget then probes positions through the TimestampFinder and moves
 * the floor or the ceiling. It returns 1 whenever the caller must seek the input to
 * seekPoint.position and call again, and 0 once the input already sits at the final position.
 * setSeekTarget must run first, because seekToTarget fails its null check on currentSearch
 * otherwise.
 */
package app.media;

import app.extractor.SearchResult;
import app.extractor.SeekMap;
import app.extractor.SeekParams;
import app.extractor.SeekPosition;
import app.extractor.TimeConverter;
import app.extractor.TimestampFinder;
import app.extractor.SeekInput;
import app.util.Diagnostics;

/**
 * Binary search over a byte range. Each timestamp probe narrows the floor or the ceiling until the
 * range fits within minimumSearchRange bytes.
 */
public final class SegmentSeeker {
    /**
     * Holds the starting bounds and the converter. Each new SeekParams copies these primitive
     * bounds, so narrowing a search never changes the map.
     */
    public final SeekMap seekMap;
    public final TimestampFinder timestampFinder;
    /**
     * Once ceiling minus floor is at or below this many bytes, the search stops and returns the
     * floor position.
     */
    public final int minimumSearchRange;
    /**
     * Null when no search is pending. The search is cleared on every exit from seekToTarget that
     * returns a result.
     */
    public SeekParams currentSearch;

    // Reads a big-endian 32-bit integer
    public static int readInt(byte[] data, int offset) {
        // Each byte is masked with 0xff so that a negative byte does not sign-extend into the
        // higher bits. For example, bytes 00 00 01 02 give 258.
        int high = (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8;
        return data[offset + 3] & 0xff | high;
    }

    // Returns 0 when the input is already at the position, 1 when a seek to it is needed
    public static int requestSeekTo(SeekInput input, long position, SeekPosition seekPoint) {
        // Compares against the input's current read position, so a repeated call with the same
        // position settles at 0.
        if (position == input.getPosition()) {
            return 0;
        }
        seekPoint.position = position;
        return 1;
    }

    /**
     * durationUs and the four bounds are used only to build seekMap.
     */
    public SegmentSeeker(TimeConverter converter, TimestampFinder timestampFinder, long durationUs, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, int minimumSearchRange) {
        this.timestampFinder = timestampFinder;
        this.minimumSearchRange = minimumSearchRange;
        this.seekMap = new SeekMap(converter, durationUs, floorTime, ceilingTime, floorPosition, ceilingPosition);
    }

    public final void setSeekTarget(long targetSampleTimestamp) {
        SeekParams search = this.currentSearch;
        // Setting the same target again keeps the bounds already narrowed, while a different
        // target restarts from the map's full range.
        if (search != null && search.seekTime == targetSampleTimestamp) {
            return;
        }
        // targetTime is the converted value that the finder compares against, and seekTime keeps
        // the caller's timestamp for the duplicate check above.
        this.currentSearch = new SeekParams(targetSampleTimestamp, seekMap.converter.toTargetTime(targetSampleTimestamp), seekMap.floorTime, seekMap.ceilingTime, seekMap.floorPosition, seekMap.ceilingPosition);
    }

    public final int seekToTarget(SeekInput input, SeekPosition seekPoint) {
        long nearestSeekPosition;
        while (true) {
            SeekParams search = this.currentSearch;
            Diagnostics.checkNotNull(search);
            long floorPosition = search.floorPosition;
            long ceilingPosition = search.ceilingPosition;
            nearestSeekPosition = search.nextPosition;
            // For example, floor 1000, ceiling 1500 and a minimum of 500 give 500 <= 500, so the
            // search ends at 1000.
            if (ceilingPosition - floorPosition <= minimumSearchRange) {
                this.currentSearch = null;
                timestampFinder.onSeekFinished();
                return SegmentSeeker.requestSeekTo(input, floorPosition, seekPoint);
            }
            long bytesToProbe = nearestSeekPosition - input.getPosition();
            // A probe behind the read position, or more than 262144 bytes ahead, needs a real
            // seek. For example, a read position of 0 and a next position of 300000 return 1 with
            // seekPoint set to 300000.
            if (bytesToProbe < 0L || bytesToProbe > 262144L) {
                return SegmentSeeker.requestSeekTo(input, nearestSeekPosition, seekPoint);
            }
            // The cast fits in an int because the range check above caps the distance at 262144.
            input.skip((int)bytesToProbe);
            // Resets the peek position so the finder starts reading at the probe point.
            input.resetPeek();
            SearchResult result = timestampFinder.search(input, search.targetTime);
            int resultType = result.type;
            long timestamp = result.timestamp;
            long position = result.position;
            // Type -3 ends the search at nearestSeekPosition, the probe position read before this
            // probe.
            if (resultType == -3) {
                break;
            }
            // Type -2 raises the floor, -1 lowers the ceiling, 0 finishes at the returned
            // position, and any other value throws.
            if (resultType != -2) {
                if (resultType != -1) {
                    if (resultType != 0) {
                        throw new IllegalStateException("Invalid case");
                    }
                    // After skipping to an exact match, requestSeekTo returns 0. A farther match is
                    // reached by seeking.
                    long bytesToMatch = position - input.getPosition();
                    if (bytesToMatch >= 0L && bytesToMatch <= 262144L) {
                        input.skip((int)bytesToMatch);
                    }
                    this.currentSearch = null;
                    timestampFinder.onSeekFinished();
                    return SegmentSeeker.requestSeekTo(input, position, seekPoint);
                }
                // Target lies before the found timestamp: narrow the upper bound
                search.ceilingTime = timestamp;
                search.ceilingPosition = position;
                // The next probe is derived from the narrowed bounds and bytesPerFrame, so each
                // loop shrinks the range toward the target.
                search.nextPosition = SeekParams.nextSearchPosition(search.targetTime, search.floorTime, timestamp, search.floorPosition, position, search.bytesPerFrame);
                continue;
            }
            // Target lies after the found timestamp: narrow the lower bound
            search.floorTime = timestamp;
            search.floorPosition = position;
            search.nextPosition = SeekParams.nextSearchPosition(search.targetTime, timestamp, search.ceilingTime, position, search.ceilingPosition, search.bytesPerFrame);
        }
        // Every exit clears currentSearch and calls onSeekFinished, so the next target starts a
        // fresh search.
        this.currentSearch = null;
        timestampFinder.onSeekFinished();
        return SegmentSeeker.requestSeekTo(input, nearestSeekPosition, seekPoint);
    }
}
