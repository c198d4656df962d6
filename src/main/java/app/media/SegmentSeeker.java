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
 * range fits within threshold bytes.
 */
public final class SegmentSeeker {
    public final SeekMap seekMap;
    public final TimestampFinder timestampFinder;
    public final int minimumSearchRange;
    public SeekParams currentSearch;

    // Reads a big-endian 32-bit integer
    public static int readInt(byte[] data, int offset) {
        // Masking with 0xff stops sign extension. For example, bytes 00 00 01 02 give 258.
        int high = (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8;
        return data[offset + 3] & 0xff | high;
    }

    // Returns 0 when the input is already at the position, 1 when a seek to it is needed
    public static int requestSeekTo(SeekInput input, long tolerance, SeekPosition seekPoint) {
        if (tolerance == input.getPosition()) {
            return 0;
        }
        // seekPoint is written only when a seek is requested.
        seekPoint.position = tolerance;
        return 1;
    }

    public SegmentSeeker(TimeConverter timestampAdjuster, TimestampFinder timestampFinder, long trackDurationUs, long rangeStartBytes, long timePosition, long availableLength, long trackId, int availableLength2) {
        this.timestampFinder = timestampFinder;
        this.minimumSearchRange = availableLength2;
        this.seekMap = new SeekMap(timestampAdjuster, trackDurationUs, rangeStartBytes, timePosition, availableLength, trackId);
    }

    public final void setSeekTarget(long targetSampleTimestamp) {
        SeekParams segment = this.currentSearch;
        // When the target is unchanged, the running search is kept, so repeated calls resume it.
        if (segment != null && segment.seekTime == targetSampleTimestamp) {
            return;
        }
        SeekMap table = this.seekMap;
        this.currentSearch = new SeekParams(targetSampleTimestamp, table.converter.toTargetTime(targetSampleTimestamp), table.floorTime, table.ceilingTime, table.floorPosition, table.ceilingPosition);
    }

    public final int seekToTarget(SeekInput input, SeekPosition seekPoint) {
        long nearestSeekPosition;
        TimestampFinder marker;
        while (true) {
            SeekParams segment = this.currentSearch;
            Diagnostics.checkNotNull(segment);
            long segmentOffset = segment.floorPosition;
            long endOffset = segment.ceilingPosition;
            nearestSeekPosition = segment.nextPosition;
            long l2 = this.minimumSearchRange;
            marker = this.timestampFinder;
            // Once the range is small enough, the search ends at the floor position.
            if (endOffset - segmentOffset <= l2) {
                this.currentSearch = null;
                marker.onSeekFinished();
                return SegmentSeeker.requestSeekTo(input, segmentOffset, seekPoint);
            }
            long l5 = nearestSeekPosition - input.getPosition();
            // A position behind the input or more than 262144 bytes (256 KiB) ahead is reached by
            // seeking, not by skipping.
            if (l5 < 0L || l5 > 262144L) {
                return SegmentSeeker.requestSeekTo(input, nearestSeekPosition, seekPoint);
            }
            input.skip((int)l5);
            input.resetPeek();
            SearchResult result = marker.search(input, segment.targetTime);
            int n4 = result.type;
            long start = result.timestamp;
            long end = result.position;
            // -3 means no timestamp was found. The search ends at the probe position.
            if (n4 == -3) {
                break;
            }
            if (n4 != -2) {
                if (n4 != -1) {
                    if (n4 != 0) {
                        // Only -3, -2, -1 and 0 are valid result types.
                        throw new IllegalStateException("Invalid case");
                    }
                    // After skipping to an exact match, seekResult returns 0. A farther match is
                    // reached by seeking.
                    long l6 = end - input.getPosition();
                    if (l6 >= 0L && l6 <= 262144L) {
                        input.skip((int)l6);
                    }
                    this.currentSearch = null;
                    marker.onSeekFinished();
                    return SegmentSeeker.requestSeekTo(input, end, seekPoint);
                }
                // Target lies before the found timestamp: narrow the upper bound
                segment.ceilingTime = start;
                segment.ceilingPosition = end;
                segment.nextPosition = SeekParams.nextSearchPosition(segment.targetTime, segment.floorTime, start, segment.floorPosition, end, segment.bytesPerFrame);
                continue;
            }
            // Target lies after the found timestamp: narrow the lower bound
            segment.floorTime = start;
            segment.floorPosition = end;
            segment.nextPosition = SeekParams.nextSearchPosition(segment.targetTime, start, segment.ceilingTime, end, segment.ceilingPosition, segment.bytesPerFrame);
        }
        // Every exit clears currentSegment and calls onSeekFinished, so the next target starts a
        // fresh search.
        this.currentSearch = null;
        marker.onSeekFinished();
        return SegmentSeeker.requestSeekTo(input, nearestSeekPosition, seekPoint);
    }
}
